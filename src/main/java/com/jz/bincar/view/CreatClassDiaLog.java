package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

/**
 * Dialog that asks for the name of a new class. The OK button (id bt_ok_class) is handed to the
 * caller's listener, which reads the name through getEditname() and dismisses the dialog itself;
 * cancel clears the name and closes.
 */
public class CreatClassDiaLog extends Dialog {

    private EditText et_class_name;
    private Button bt_ok_class;

    public CreatClassDiaLog(@NonNull Context context) {
        super(context, R.style.AlertViewStyle);
        View view = View.inflate(context, R.layout.dialog_creat_class, null);
        setContentView(view);
        et_class_name = view.findViewById(R.id.et_class_name);
        bt_ok_class = view.findViewById(R.id.bt_ok_class);
        view.findViewById(R.id.bt_cancel_class).setOnClickListener(v -> {
            et_class_name.setText("");
            dismiss();
        });
    }

    public void setBtn_ok(View.OnClickListener listener) {
        bt_ok_class.setOnClickListener(listener);
    }

    public EditText getEditname() {
        return et_class_name;
    }
}
