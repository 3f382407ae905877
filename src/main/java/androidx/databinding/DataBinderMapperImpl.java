package androidx.databinding;

/**
 * The app's mapper, as the data-binding compiler makes it: the app's own layouts have no bindings,
 * so it merges the mapper of the idiom library module (which adds the base adapters mapper).
 * The module's mapper is named, not referenced, so this class compiles without that module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.welvotor.libraries.englishidiom.DataBinderMapperImpl");
  }
}
