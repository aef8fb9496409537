package imaginary.weddingvideomaker.ringtoneCutter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import imaginary.weddingvideomaker.R;

/**
 * Asks the cutter's user for the clip's name, filled in with the source file's name. Save keeps
 * the name in nameAudio, where the editor looks for it when it resumes, and hands it to the cutter.
 */
public class FileSaveDialog extends Dialog {

    /** The name the last clip was saved under; the editor reads and clears it on resume. */
    public static String nameAudio = "";

    /** Receives the name chosen with Save. */
    public interface Listener {
        void onSave(String name);
    }

    private final String mOriginalName;
    private final Listener mListener;

    public FileSaveDialog(Context context, String originalName, Listener listener) {
        super(context);
        mOriginalName = originalName;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Save as");
        setContentView(R.layout.dialog_file_save);
        final EditText name = (EditText) findViewById(R.id.fileSaveName);
        // Pre-filled with the source name, so pressing Save at once reuses it.
        name.setText(mOriginalName);

        findViewById(R.id.fileSaveSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = name.getText().toString();
                // An empty name is refused and the dialog stays open.
                if (text.length() == 0) {
                    Toast.makeText(getContext(), "Enter a name..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before the listener runs, so the name is already set whatever onSave
                // does.
                nameAudio = text;
                // Dismissed first, so the dialog is closed by the time onSave runs.
                dismiss();
                mListener.onSave(text);
            }
        });
        findViewById(R.id.fileSaveCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves nameAudio as it was and never calls the listener.
                dismiss();
            }
        });
    }
}
