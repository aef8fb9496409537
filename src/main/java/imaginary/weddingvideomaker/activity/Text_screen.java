package imaginary.weddingvideomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import imaginary.weddingvideomaker.R;

import java.io.IOException;

/**
 * Asks for the text of a text sticker, its font (one of assets/fonts) and its colour, and hands
 * them back to the editor as "pass", "fonts" (the asset path) and "color".
 */
public class Text_screen extends AppCompatActivity {

    private EditText edtText;
    private Spinner spFonts;
    private RadioGroup rgColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_screen);
        edtText = (EditText) findViewById(R.id.edtText);
        spFonts = (Spinner) findViewById(R.id.spFonts);
        rgColors = (RadioGroup) findViewById(R.id.rgColors);

        String[] fonts;
        try {
            // Only file names are listed, so the asset path is rebuilt with fonts/ when it is
            // returned.
            fonts = getAssets().list("fonts");
        } catch (IOException e) {
            // A failed listing leaves the spinner empty instead of closing the screen.
            fonts = new String[0];
        }
        spFonts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, fonts));

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edtText.getText().toString();
                // Empty text is refused, but text of spaces alone is accepted.
                if (text.length() == 0) {
                    Toast.makeText(Text_screen.this, "Enter Text..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each colour button shows its text in the colour it stands for.
                RadioButton color = (RadioButton) findViewById(rgColors.getCheckedRadioButtonId());
                Intent result = new Intent();
                result.putExtra("pass", text);
                result.putExtra("fonts", "fonts/" + spFonts.getSelectedItem());
                // Sent as an ARGB int.
                result.putExtra("color", color.getCurrentTextColor());
                // RESULT_OK with these three extras is what the editor reads back.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
