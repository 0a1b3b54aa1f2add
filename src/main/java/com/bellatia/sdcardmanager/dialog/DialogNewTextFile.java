/*
 * Creates a text file inside the directory currentFile from a typed name and body, then reports it
 * to the caller. The done button rejects a name that already exists; otherwise it writes the body
 * through a FileWriter, passes the new file to onFileActionListener.onAction and closes. The back
 * button only hides the keyboard and closes. A text watcher keeps done enabled only while the name
 * field is not blank.
 */
package com.bellatia.sdcardmanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnFileActionListener;
import com.desasdk.helper.AlphaHelper;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.KeyboardHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.helper.ToastHelper;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.StringUtils;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.databinding.DialogNewTextFileBinding;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DialogNewTextFile extends DialogFragment {

    // UI
    private Activity activity;
    private DialogNewTextFileBinding binding;
    private ImageView ivRight;

    // Data
    private final File currentFile;
    private final OnFileActionListener onFileActionListener;

    public DialogNewTextFile(File currentFile, OnFileActionListener onFileActionListener) {
        this.currentFile = currentFile;
        this.onFileActionListener = onFileActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, true);
        binding = DialogNewTextFileBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initListener();

        // Opens the keyboard on the name field, whose default name is selected in initUI.
        KeyboardHelper.show(activity, binding.etFileName);

        AdmobAds.loadAdmobBannerFill(activity, binding.layoutAd, getString(R.string.ads_id_banner_new_text_file));

        return dialog;
    }

    private void initUI() {
        ivRight = binding.header.findViewById(R.id.iv_right);
        HeaderHelper.setup(activity, binding.header, R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        KeyboardHelper.hide(activity, binding.etFileName);
                        dismiss();
                    }
                }, R.drawable.ic_done,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        String newFileName = binding.etFileName.getText().toString();
                        // An existing name shakes the field and shows a toast without writing
                        // anything.
                        if (new File(currentFile.getPath() + File.separator + newFileName).exists()) {
                            binding.etFileName.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
                            ToastHelper.toastShort(activity, getString(R.string.file_existed));
                        } else {
                            try {
                                File file = new File(currentFile.getAbsolutePath() + "/" + newFileName);
                                // Opens in append mode; the finally block closes the writer even
                                // if append or flush throws, and any IOException from opening,
                                // writing or closing ends in the catch, which toasts its message.
                                FileWriter fileWriter = new FileWriter(file, true);
                                try {
                                    fileWriter.append(new String(binding.etFileBody.getText().toString()));
                                    fileWriter.flush();
                                } finally {
                                    fileWriter.close();
                                }
                                // The caller gets the file only after it has been written and
                                // closed.
                                onFileActionListener.onAction(file);
                                KeyboardHelper.hide(activity, binding.etFileName);
                                dismiss();
                            } catch (IOException e) {
                                ToastHelper.toastLong(activity, e.getMessage());
                            }
                            // Runs after both a successful write and a caught IOException, so the
                            // dialog closes either way.
                            dismiss();
                        }
                    }
                }, getString(R.string.create_file));

        binding.etFileName.setText("new_file.txt");
        // Selects from index 0 through the length of getBaseName's result, so typing replaces that
        // leading part and keeps the rest.
        binding.etFileName.setSelection(0, FileUtils.getBaseName("new_file.txt").length());
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setEditText(activity, binding.etFileName);
        ThemeHelper.setEditText(activity, binding.etFileBody);
    }

    private void initListener() {
        // Attached after initUI sets the default name, so it reacts only to later edits.
        binding.etFileName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming first means a whitespace-only name also disables done.
                ivRight.setEnabled(!StringUtils.isStringNull(binding.etFileName.getText().toString().trim()));
                AlphaHelper.setAlpha(ivRight);
            }
        });
    }
}
