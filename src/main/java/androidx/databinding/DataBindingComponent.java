package androidx.databinding;

/**
 * The component that bindings get their binding adapters from. This app's layouts use only static
 * adapters, so it declares none and no default component is set.
 */
public interface DataBindingComponent {
}
