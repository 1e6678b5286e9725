// Stand-in for the com.rex.editor rich text editor (not served here): an EditText whose content is
// read and written as HTML (android.text.Html), with bold, underline, title size, quote, numbered and
// bulleted paragraphs, a separator line, inline images kept by their path, and undo/redo.
package com.rex.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditorNew extends AppCompatEditText {

    private static final int MAX_HISTORY = 50;
    /** Relative sizes of the HTML font sizes 1 to 7. */
    private static final float[] FONT_SIZES = {0.63f, 0.82f, 1f, 1.13f, 1.5f, 2f, 3f};
    private static final String SEPARATOR = "——————————";
    private static final Pattern SRC_HREF = Pattern.compile("(?:src|href)\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern CHAR_REF = Pattern.compile("&#(\\d+);");

    private final Deque<CharSequence> mUndo = new ArrayDeque<>();
    private final Deque<CharSequence> mRedo = new ArrayDeque<>();
    private boolean mRestoring;

    public RichEditorNew(Context context) {
        this(context, null);
    }

    public RichEditorNew(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RichEditorNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.TOP | Gravity.START);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mRestoring) {
                    remember();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // ---- look ----

    public void setEditorFontSize(int sizeSp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    // ---- HTML in and out ----

    /** The content as HTML, its characters as themselves (not "&#N;"); "" when the editor is empty. */
    public String getHtml() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return "";
        }
        String html = Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
        return CHAR_REF.matcher(html).replaceAll(r -> new String(Character.toChars(Integer.parseInt(r.group(1)))));
    }

    public void setHtml(String html) {
        mRestoring = true;
        setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        }, null));
        mRestoring = false;
        mUndo.clear();
        mRedo.clear();
    }

    /** Every src and href value in the HTML, in order: the paths of the inserted images. */
    public ArrayList<String> getAllSrcAndHref() {
        ArrayList<String> result = new ArrayList<>();
        Matcher matcher = SRC_HREF.matcher(getHtml());
        while (matcher.find()) {
            result.add(matcher.group(1));
        }
        return result;
    }

    /** Inserts the picture at this path as its own line at the cursor; the HTML keeps the path as src. */
    public void insertImage(String path) {
        if (path == null) {
            return;
        }
        Editable text = getText();
        int at = Math.max(getSelectionStart(), 0);
        SpannableStringBuilder image = new SpannableStringBuilder();
        if (at > 0 && text.charAt(at - 1) != '\n') {
            image.append('\n');
        }
        int start = image.length();
        image.append('\uFFFC');
        image.setSpan(new ImageSpan(loadImage(path), path), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        image.append('\n');
        text.insert(at, image);
        setSelection(Math.min(at + image.length(), text.length()));
    }

    private Drawable loadImage(String source) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        Drawable drawable = null;
        if (source != null && !source.startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, options);
            options.inSampleSize = Math.max(1, options.outWidth / Math.max(width, 1));
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(source, options);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
                int height = (int) ((long) bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1));
                drawable.setBounds(0, 0, width, height);
            }
        }
        if (drawable == null) {
            // Remote or unreadable pictures show as a grey block of the text width.
            drawable = new ColorDrawable(Color.LTGRAY);
            drawable.setBounds(0, 0, width, width / 2);
        }
        return drawable;
    }

    // ---- formatting ----

    public void setBold() {
        toggle(StyleSpan.class, new StyleSpan(Typeface.BOLD));
    }

    public void setUnderline() {
        toggle(UnderlineSpan.class, new UnderlineSpan());
    }

    /** HTML font size 1 (smallest) to 7 (largest); 3 is normal. */
    public void setFontSize(int fontSize) {
        int index = Math.max(1, Math.min(7, fontSize)) - 1;
        remember();
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        for (RelativeSizeSpan span : text.getSpans(start, end, RelativeSizeSpan.class)) {
            text.removeSpan(span);
        }
        if (index != 2) {
            setSpan(new RelativeSizeSpan(FONT_SIZES[index]), start, end);
        }
    }

    /** Quotes the paragraphs of the selection, or unquotes them when quoted. */
    public void setBlockquote() {
        toggleParagraphs(QuoteSpan.class, new QuoteSpan());
    }

    /** Bullets the paragraphs of the selection, or removes the bullets. */
    public void setBullets() {
        toggleParagraphs(BulletSpan.class, new BulletSpan());
    }

    /** Numbers the paragraphs of the selection "1. ", "2. " ..., or removes the numbers. */
    public void setNumbers() {
        remember();
        Editable text = getText();
        int[] range = paragraphRange();
        ArrayList<Integer> starts = new ArrayList<>();
        int p = range[0];
        while (p <= range[1]) {
            starts.add(p);
            int next = indexOf(text, '\n', p);
            if (next < 0 || next >= range[1]) {
                break;
            }
            p = next + 1;
        }
        boolean numbered = true;
        for (int s : starts) {
            numbered &= numberLength(text, s) > 0;
        }
        mRestoring = true;
        for (int i = starts.size() - 1; i >= 0; i--) {
            int s = starts.get(i);
            if (numbered) {
                text.delete(s, s + numberLength(text, s));
            } else {
                text.insert(s, (i + 1) + ". ");
            }
        }
        mRestoring = false;
    }

    /** Inserts a separator line as its own paragraph at the cursor. */
    public void setSpace() {
        Editable text = getText();
        int at = Math.max(getSelectionStart(), 0);
        String line = (at > 0 && text.charAt(at - 1) != '\n' ? "\n" : "") + SEPARATOR + "\n";
        text.insert(at, line);
        setSelection(Math.min(at + line.length(), text.length()));
    }

    private <S> void toggle(Class<S> kind, Object span) {
        remember();
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        boolean removed = false;
        for (S old : text.getSpans(start, end, kind)) {
            if (kind == StyleSpan.class && ((StyleSpan) old).getStyle() != Typeface.BOLD) {
                continue;
            }
            int oldStart = text.getSpanStart(old);
            int oldEnd = text.getSpanEnd(old);
            text.removeSpan(old);
            // Keep the parts of the old span outside the selection.
            if (oldStart < start) {
                text.setSpan(copy(old), oldStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (oldEnd > end) {
                text.setSpan(copy(old), end, oldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            removed = true;
        }
        if (!removed) {
            setSpan(span, start, end);
        }
    }

    private static Object copy(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        }
        return new UnderlineSpan();
    }

    /** Over a selection the style covers it; at a bare cursor it covers what is typed next. */
    private void setSpan(Object span, int start, int end) {
        int flags = start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
        getText().setSpan(span, start, end, flags);
    }

    private <S> void toggleParagraphs(Class<S> kind, Object span) {
        remember();
        Editable text = getText();
        int[] range = paragraphRange();
        S[] existing = text.getSpans(range[0], range[1], kind);
        if (existing.length > 0) {
            for (S old : existing) {
                text.removeSpan(old);
            }
            return;
        }
        // A paragraph span ends after the line break, or at the end of the text.
        int end = range[1] < text.length() ? range[1] + 1 : range[1];
        text.setSpan(span, range[0], end, Spanned.SPAN_PARAGRAPH);
    }

    /** Start of the first and end (before its line break) of the last paragraph of the selection. */
    private int[] paragraphRange() {
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), start);
        int paraStart = start;
        while (paraStart > 0 && text.charAt(paraStart - 1) != '\n') {
            paraStart--;
        }
        int paraEnd = indexOf(text, '\n', end);
        if (paraEnd < 0) {
            paraEnd = text.length();
        }
        return new int[]{paraStart, paraEnd};
    }

    private static int indexOf(CharSequence text, char c, int from) {
        for (int i = from; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    /** Length of a "12. " prefix at this position, or 0. */
    private static int numberLength(CharSequence text, int at) {
        int i = at;
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
            i++;
        }
        boolean prefix = i > at && i + 1 < text.length() && text.charAt(i) == '.' && text.charAt(i + 1) == ' ';
        return prefix ? i + 2 - at : 0;
    }

    // ---- undo / redo ----

    private void remember() {
        Editable text = getText();
        mUndo.push(new SpannableStringBuilder(text == null ? "" : text));
        while (mUndo.size() > MAX_HISTORY) {
            mUndo.removeLast();
        }
        mRedo.clear();
    }

    public void undo() {
        if (mUndo.isEmpty()) {
            return;
        }
        mRedo.push(new SpannableStringBuilder(getText()));
        restore(mUndo.pop());
    }

    public void redo() {
        if (mRedo.isEmpty()) {
            return;
        }
        mUndo.push(new SpannableStringBuilder(getText()));
        restore(mRedo.pop());
    }

    private void restore(CharSequence content) {
        mRestoring = true;
        setText(content, BufferType.EDITABLE);
        Spannable text = getText();
        setSelection(text == null ? 0 : text.length());
        mRestoring = false;
    }
}
