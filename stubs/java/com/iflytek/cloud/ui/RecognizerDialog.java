// Stand-in for iFlytek's RecognizerDialog: the words are typed into a dialog instead of spoken, then answered as recognizer JSON, one result a word as the recognizer streams them.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

public class RecognizerDialog {
    private final Context context;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        this.context = context;
    }

    public void setParameter(String key, String value) {
        // Language, accent and the like: typed words need none of them.
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** Shows a dialog with an EditText (id android.R.id.edit) and an OK button (id android.R.id.button1). */
    public void show() {
        final Dialog dialog = new Dialog(context);
        final EditText said = new EditText(context);
        said.setId(android.R.id.edit);
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(said);
        box.addView(ok);
        dialog.setContentView(box);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            String text = said.getText().toString().trim();
            if (text.isEmpty()) {
                listener.onError(new SpeechError(10118, "nothing was said"));
                return;
            }
            String[] words = text.split("\\s+");
            for (int i = 0; i < words.length; i++) {
                boolean last = i == words.length - 1;
                listener.onResult(new RecognizerResult("{\"sn\":" + (i + 1) + ",\"ls\":" + last + ",\"ws\":[{\"cw\":[{\"w\":"
                        + JSONObject.quote(words[i]) + ",\"sc\":0}]}]}"), last);
            }
        });
        dialog.show();
    }
}
