/*
 * Shows one idiom's word, meaning, examples, note, favorite state and optional audio. The idiom
 * comes from MainViewModel's LiveData, looked up by the id kept in the fragment arguments. Each
 * LiveData change redraws the views and refreshes the note, word and _idiom fields, which the note
 * dialog and the audio button read later. Save in the note dialog calls updateNote and the heart
 * calls setFavorite; both post the changed idiom, so the same observer redraws. Words tapped in
 * the three text views go through translateWord to a DictionaryDialogGlobe, and audio plays
 * through one MediaPlayer tracked by isPlay and isPlaying.
 */
package com.welvotor.libraries.englishidiom.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.welvotor.libraries.englishidiom.IdiomApp;
import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.entities.Idiom;

import java.io.IOException;

/**
 * Passes itself as the TranslateWordListenner to CustomSpanWordUtils.init for the word, meaning
 * and examples views.
 */
public class IdiomDetailFragment extends Fragment implements TranslateWordListenner {

    private static final String TAG = "IdiomDetailFragment";
    private MainViewModel mViewModel;
    /**
     * Kept in the arguments; stays 1 when the fragment has none.
     */
    Long id = 1L;
    TextView tvWord, tvMean, tvExamples, tvNote;
    Button btnEditNote;
    ImageView imgFavorite, imgAudio;
    DictionaryDialogGlobe dicDialog;

    public IdiomDetailFragment() {
    }

    /**
     * Factory for callers; the id goes into the arguments Bundle under "id", which onCreate reads
     * back.
     */
    public static IdiomDetailFragment newInstance(Long id) {
        return new IdiomDetailFragment(id);
    }

    private IdiomDetailFragment(Long id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putLong("id", id);
        setArguments(args);
        Log.d(TAG, "IdiomDetailFragment: " + id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system makes again comes through the no-argument constructor.
        if (getArguments() != null) id = getArguments().getLong("id");
        Log.d(TAG, "onCreate: ");
        // The provider is scoped to this fragment, so each detail fragment gets its own
        // MainViewModel and its own cached idiom.
        mViewModel = new ViewModelProvider(this).get(MainViewModel.class);
    }

    /**
     * Copies of the last observed idiom's note, word and object, read later by the note dialog and
     * the audio button.
     */
    String note;
    String word;
    Idiom _idiom;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idiom_lib_idiom_detail, container, false);
        initView(view);
        // Must follow initView, because it sets listeners on the views that initView looks up.
        initAction();
        // Observed with the view's lifecycle owner, so the observer goes away with the view.
        mViewModel.getIdiom(id).observe(getViewLifecycleOwner(), new Observer<Idiom>() {
            @Override
            public void onChanged(Idiom idiom) {
                // A null value leaves every view as it was.
                if (idiom != null) {
                    _idiom = idiom;
                    tvWord.setText(idiom.getWord());
                    word = idiom.getWord();
                    // A space followed by one or more tabs becomes a single space before
                    // Html.fromHtml renders the markup; for example, "a \t\tb" becomes "a b".
                    tvMean.setText(Html.fromHtml(idiom.getMean().replaceAll(" \t+", " ")));
                    tvExamples.setText(Html.fromHtml(idiom.getExamples().replaceAll(" \t+", " ")));
                    // A null or empty note clears tvNote and the note field.
                    if (idiom.getNote() == null || idiom.getNote().isEmpty()) {
                        btnEditNote.setText("Add Note");
                        tvNote.setText("");
                        note = null;
                    } else {
                        btnEditNote.setText("Edit Note");
                        tvNote.setText(idiom.getNote());
                        note = idiom.getNote();
                    }
                    // Favorite is an int: only 1 shows the filled icon, and any other value shows
                    // the outline.
                    imgFavorite.setImageResource(idiom.getFavorite() == 1 ? R.drawable.ic_action_favorite : R.drawable.ic_action_favorite_outline);
                    // Runs on every change, after the texts are set, with this fragment as the
                    // listener.
                    CustomSpanWordUtils.init(tvMean, IdiomDetailFragment.this);
                    CustomSpanWordUtils.init(tvWord, IdiomDetailFragment.this);
                    CustomSpanWordUtils.init(tvExamples, IdiomDetailFragment.this);
                    // The audio button shows only for a non-null, non-empty audio path.
                    if (idiom.getAudio() != null && !idiom.getAudio().isEmpty()) {
                        imgAudio.setVisibility(View.VISIBLE);
                    } else {
                        imgAudio.setVisibility(View.GONE);
                    }
                }
            }
        });
        return view;
    }

    private void initView(View view) {
        // Uses getActivity(), so the fragment must be attached when onCreateView runs.
        dicDialog = new DictionaryDialogGlobe(getActivity());
        tvWord = view.findViewById(R.id.tvWord);
        tvMean = view.findViewById(R.id.tvMeaning);
        tvExamples = view.findViewById(R.id.tvExamples);
        tvNote = view.findViewById(R.id.tvNote);
        btnEditNote = view.findViewById(R.id.btnEditNote);
        imgFavorite = view.findViewById(R.id.imgFavorite);
        imgAudio = view.findViewById(R.id.imgAudio);
        // Stays hidden until an observed idiom has audio.
        imgAudio.setVisibility(View.GONE);
    }

    private void openEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText edittext = new EditText(getContext());
        // Pre-fills the current note; note is null while the idiom has no note.
        if (note != null) {
            edittext.setText(note);
        }
        builder.setTitle("Edit Note of");
        builder.setMessage(word);
        builder.setView(edittext);
        // Save passes the text, even an empty one, to updateNote. The observer then redraws, so an
        // empty note turns the button back to "Add Note".
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Editable editable = edittext.getText();
                mViewModel.updateNote(editable.toString());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    private void initAction() {
        btnEditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditDialog();
            }
        });
        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewModel.setFavorite();
            }
        });
        imgAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // _idiom is null until the first observed value arrives.
                if (_idiom != null && !_idiom.getAudio().isEmpty()) {
                    String url = IdiomApp.AUDIO_URL + _idiom.getAudio();
                    _playAudio(url);
                }
            }
        });
    }

    /**
     * isPlay means a player exists and has been given a source; isPlaying means it is playing now.
     * Completion clears isPlaying, while an error or a failed setup clears isPlay.
     */
    boolean isPlaying = false;
    MediaPlayer mediaPlayer = null;
    Boolean isPlay = false;

    /**
     * The first tap, and the first after a stream or source error, creates and prepares the
     * player; later taps call start() again only after a run has completed, and taps during
     * playback only set the icon.
     */
    private void _playAudio(String link) {
        imgAudio.setImageResource(R.drawable.ic_audio_playing);
        if (!isPlay) {
            mediaPlayer = new MediaPlayer();
            isPlay = true;
            playMp3(link);
            // Set before preparation ends, so taps made while the stream loads do not call
            // start().
            isPlaying = true;

        } else if (!isPlaying) {
            // Reached only after a completed run, and playback starts again from the beginning of
            // the prepared source.
            mediaPlayer.start();
            isPlaying = true;
        }
    }

    /**
     * Sets up the player made in _playAudio. Completion resets the icon and isPlaying,
     * prepareAsync loads the URL, onPrepared starts playback, and an error releases the player.
     */
    public void playMp3(String url) {
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        imgAudio.setImageResource(R.drawable.ic_audio_off);
                        isPlaying = false;
                    } catch (Exception ex) {
                        Log.e(TAG, "onCompletion: " + ex.getMessage());
                    }
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    Log.d(TAG, "onPrepared: Audio is stating");
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.release();
                    // The next tap makes a new player.
                    isPlay = false;
                    Log.e(TAG, "onError: " +
                            "Media player error " + what);
                    return false;
                }
            });
            // On success this return skips the release below, so the player is kept for later
            // taps.
            return;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException: " + e.getMessage());
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException: " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        }
        // A source that can't be set leaves the player unusable, so the next tap makes a new one.
        mediaPlayer.release();
        isPlay = false;
        imgAudio.setImageResource(R.drawable.ic_audio_off);
    }

    @Override
    public void onDestroy() {
        // The player outlives the view and is released only when the fragment itself is destroyed.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void translateWord(String value) {
        Log.d(TAG, "translateWord: " + value);
        // Words from the three spanned text views end up here and open in the dialog built in
        // initView.
        dicDialog.translateWord(value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the observer registered in onCreateView sits on a LiveData that the view
        // model no longer holds.
        this.mViewModel.onDestroy();
    }
}
