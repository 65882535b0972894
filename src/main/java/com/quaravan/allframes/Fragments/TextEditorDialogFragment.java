/*
 * Hosts a full-screen, transparent-backed dialog for typing a caption, picking its colour and
 * choosing its font, then returns the result through a callback. show() packs the initial text and
 * colour into the arguments, and onViewCreated reads them back, wires the colour and font pickers
 * and opens the keyboard. Colour clicks update mColorCode and font clicks update
 * SelectedFontIndex. The done button then builds the chosen Typeface and calls TextEditor.onDone.
 * That call happens only if setOnTextEditorListener was called and the text is not empty.
 */
package com.quaravan.allframes.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravan.allframes.Adapters.ColorPickerAdapter;
import com.quaravan.allframes.Model.Fonts_Model;
import com.quaravan.allframes.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextEditorDialogFragment extends DialogFragment {

    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();

    Context context;
    private TextView mAddTextDoneTextView;
    private EditText mAddTextEditText;
    private InputMethodManager mInputMethodManager;
    /**
     * Starts as the colour from the arguments and is replaced on each picker click; it is the
     * colour handed to onDone.
     */
    private int mColorCode;
    /**
     * Stays null until setOnTextEditorListener is called; while null, the done button only hides
     * the keyboard and dismisses.
     */
    private TextEditor mTextEditor;
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";

    /**
     * Rebuilt on every onViewCreated: five root-level asset fonts at indices 0 to 4, followed by
     * whatever GetAllFonts finds.
     */
    List<Fonts_Model> fontsList;

    // the field opens in beyond_wonderland.ttf, second in fontsList
    private int SelectedFontIndex = 1;

    public interface TextEditor {
        void onDone(String inputText, int colorCode, Typeface typeface);
    }

    /**
     * Returns the fragment so the caller can attach a listener with setOnTextEditorListener after
     * the dialog is shown.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity, @NonNull String inputText, @ColorInt int colorCode) {
        Bundle args = new Bundle();
        args.putString(TextEditorDialogFragment.EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    /**
     * Starts with empty text and white; onViewCreated then swaps the empty text for the app name.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
        return show(appCompatActivity, "", ContextCompat.getColor(appCompatActivity, R.color.white));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        //Make dialog full screen with transparent background

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Later code depends on this being set here, including the adapter and the click handlers
        // that load typefaces.
        context = getActivity();
        fontsList = new ArrayList<>();

        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mAddTextDoneTextView = view.findViewById(R.id.add_text_done_tv);


        RecyclerView addTextColorPickerRecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view);

        RecyclerView RvFonts = view.findViewById(R.id.RvFonts);

        addTextColorPickerRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        RvFonts.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        addTextColorPickerRecyclerView.setHasFixedSize(true);

        RvFonts.setHasFixedSize(true);
        
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getActivity());

        //This listener will change the text color when clicked on any color from picker
        colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                mColorCode = colorCode;
                mAddTextEditText.setTextColor(colorCode);
            }
        });
        addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter);

        // getArguments() is non-null only when the fragment was built through show(), which always
        // sets both keys.
        mAddTextEditText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        mColorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        mAddTextEditText.setTextColor(mColorCode);
        // Forces the keyboard open on entry; the done handler hides it again.
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        //Make a callback on activity when user is done with text editing
        mAddTextDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the clicked view's window token, so the keyboard is hidden before dismiss()
                // removes the dialog.
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dismiss();
                String inputText = mAddTextEditText.getText().toString();
                // The text field still exists after dismiss(), so the text is read after
                // dismissing.
                if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
                    // The typeface is loaded from assets only at this point, using whichever list
                    // entry was last tapped (index 1 if none was tapped).
                    mTextEditor.onDone(inputText, mColorCode,
                            Typeface.createFromAsset(context.getAssets(),fontsList.get(SelectedFontIndex).getFontFileName()));
                }
            }
        });

        fontsList.add(new Fonts_Model("Text","ashcanbb_bold.ttf"));
        fontsList.add(new Fonts_Model("Text","beyond_wonderland.ttf"));
        fontsList.add(new Fonts_Model("Text","ashcanbb_reg.ttf"));
        fontsList.add(new Fonts_Model("Text","expressway rg.ttf"));
        fontsList.add(new Fonts_Model("Text","NewsflashBB.ttf"));

        // Called after the fixed entries, so folder fonts start at index 5 and the default index
        // is unaffected.
        GetAllFonts();

        FontsAdapter fontsAdapter = new FontsAdapter();

        RvFonts.setAdapter(fontsAdapter);


        // Loaded directly rather than through fontsList, but it is the same file as fontsList
        // entry 1, so the field's look and the default selection agree.
        Typeface beyondWonderland = Typeface.createFromAsset(context.getAssets(), "beyond_wonderland.ttf");
        // Substitutes a non-empty default so that pressing done without typing still reaches
        // onDone.
        if (TextUtils.isEmpty(mAddTextEditText.getText())) {
            mAddTextEditText.setText(R.string.app_name);
        }
        mAddTextEditText.setTypeface(beyondWonderland);

    }

    /**
     * Appends every file in the assets "fonts" folder with its "fonts/" prefix so createFromAsset
     * can open it; on IOException only the five fixed fonts remain.
     */
    private void GetAllFonts() {
        try {
            String[] fontFiles = context.getAssets().list("fonts");
            if (fontFiles.length > 0) {
                for (int i = 0; i < fontFiles.length; i++) {
                    fontsList.add(new Fonts_Model("Text", "fonts/"+fontFiles[i]));
                }
            }
        } catch (IOException e) {
            Log.d("TAG", "GetAllFonts Exp:\n"+e.getMessage());
        }
    }


    /**
     * Horizontal font picker in which each row shows its label drawn in its own font, so the list
     * previews each typeface.
     */
    public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fonts_row_item, parent, false));
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.TvFontName.setText(fontsList.get(position).getFont());
            // Creates a new Typeface from assets on every bind, including when a row is recycled.
            holder.TvFontName.setTypeface(Typeface.createFromAsset(context.getAssets(), fontsList.get(position).getFontFileName()));
        }

        @Override
        public int getItemCount() {
            // fontsList is null only before onViewCreated runs; the adapter is attached after the
            // list is filled.
            if (fontsList == null) {
                return 0;
            } else {
                return fontsList.size();
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView TvFontName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                TvFontName = itemView.findViewById(R.id.TvFontName);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the tapped row's position so the done handler uses the same font,
                        // and applies it to the field at once as a preview.
                        SelectedFontIndex = getAdapterPosition();
                        mAddTextEditText.setTypeface(Typeface.createFromAsset(context.getAssets(), fontsList.get(getAdapterPosition()).getFontFileName()));
                    }
                });
            }
        }
    }

    /**
     * Replaces any earlier listener; only the most recent one receives onDone.
     */
    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

}
