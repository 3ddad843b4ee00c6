/*
 * Builds a text field that checks its content against a regular expression read from layout
 * attributes and drives a NextLottieButton looked up by id in the parent. The styled attributes
 * obtained in initView stay open until the first layout pass finds the button, and are then
 * recycled. With controlsButton set, each edit re-checks the pattern, sets the button's
 * clickability and notifies an optional listener; focus loss, the IME Done action and touches on
 * the button show or clear the error text. An accessibility delegate speaks the entered text and a
 * description after an accessibility click.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res2.QuestAdapter;
import app.res2.ResourceIdsL;
import app.res2.ViewIds;
import app.resources.ResourceIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;
import java.util.regex.Pattern;

import androidx.core.view.ViewCompat;

public class ValidatedInputText extends TextInputLayout {

  /**
   * Null until the first onLayout resolves it, so code that may run earlier checks for null.
   */
  private NextLottieButton button;
  private TextInputEditText inputEditText;
  /**
   * Regular expression that must match the whole text; when the attribute is absent it becomes .*,
   * which accepts anything, including empty text.
   */
  private String pattern;
  private int hintResId;
  private int errorResId;
  /**
   * Read from attributes, default true; when false no text watcher is created, so typing neither
   * validates nor changes the button.
   */
  private boolean controlsButton;
  private int announceResId;
  private int announceAltResId;
  /**
   * Held past construction because the button id is only read in onLayout, which recycles it
   * afterwards.
   */
  private TypedArray attrs;
  private TextWatcher textWatcher;
  private ValidationListener validationListener;

  public interface ValidationListener {
    void onValidationChanged();
  }

  public ValidatedInputText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  /**
   * Compiles the pattern on every call and uses matches(), so the entire input must fit: for the
   * pattern [0-9]{4}, "1234" passes and "12345" fails.
   */
  private boolean matchesPattern(String input) {
    return Pattern.compile(pattern).matcher(input).matches();
  }

  /**
   * Runs after each edit and once when the button is first found. With controlsButton, the
   * button's clickability follows the match; then any non-empty text restarts the idle segment and
   * re-enables the button, so non-empty text that does not match leaves it enabled but not
   * clickable.
   */
  private void validateText(String input) {
    boolean matches = matchesPattern(input);
    if (button != null && controlsButton) {
      button.setClickable(matches);
    }
    if (button != null && !input.isEmpty()) {
      button.playStartSegment();
      button.setEnabled(true);
    }
    if (validationListener != null) {
      validationListener.onValidationChanged();
    }
  }

  private void initView(Context context, AttributeSet attributeSet) {
    // Built from the same attribute set, so attributes given to this view also reach the inner
    // edit text.
    inputEditText = new TextInputEditText(context, attributeSet);
    inputEditText.setId(ViewIds.validatedInputEditText);
    inputEditText.setSingleLine(true);
    inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    inputEditText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    inputEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    // Obtained with no default style; the array stays open for onLayout.
    attrs = context.getTheme().obtainStyledAttributes(attributeSet, QuestAdapter.ValidatedInputText, 0, 0);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    addView(inputEditText, 0, layoutParams);
    hintResId = attrs.getResourceId(QuestAdapter.ValidatedInputText_hint, 0);
    controlsButton = attrs.getBoolean(QuestAdapter.ValidatedInputText_controlsButton, true);
    pattern = attrs.getString(QuestAdapter.ValidatedInputText_pattern);
    errorResId = attrs.getResourceId(QuestAdapter.ValidatedInputText_errorText, 0);
    announceResId = attrs.getResourceId(QuestAdapter.ValidatedInputText_announceText, 0);
    announceAltResId = attrs.getResourceId(QuestAdapter.ValidatedInputText_announceAltText, 0);
    inputEditText.setHint(hintResId);
    // Without an inputType attribute, the field defaults to email-address text.
    int inputType = attrs.getInt(QuestAdapter.ValidatedInputText_inputType, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
    inputEditText.setInputType(inputType);
    // A missing pattern attribute yields null, which Pattern.compile cannot take, so it is
    // replaced before any validation runs.
    if (pattern == null) {
      pattern = ".*";
    }
    if (controlsButton) {
      textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          // Any edit clears a shown error before the new text is checked in afterTextChanged.
          setError(null);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
          validateText(s.toString());
        }
      };
    }
    // Goes through the override below, which attaches the watcher now that inputEditText and
    // textWatcher both exist.
    setEnabled(true);
    ViewCompat.setAccessibilityDelegate(inputEditText, new AnnounceAccessibilityDelegate());
  }

  private void onFocusChanged(View v, boolean hasFocus) {
    // An error appears only when focus leaves with text that is non-empty and does not match;
    // empty text or a match clears it.
    if (!hasFocus && !matchesPattern(getText()) && !getText().isEmpty()) {
      setError(getErrorMessage(errorResId));
    } else {
      setError(null);
    }
  }

  /**
   * On Done, a mismatch shows the error; a clickable button is then announced and clicked, and
   * focus leaves the field. Returning false there lets the editor's default Done handling run,
   * while returning true when the button cannot be clicked consumes the action.
   */
  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      if (!matchesPattern(getText())) {
        setError(getErrorMessage(errorResId));
      }
      if (button != null && button.isClickable()) {
        button.announceForAccessibility(getResources().getString(ResourceIdsL.nextButtonPressedAnnouncement));
        button.performClick();
        inputEditText.clearFocus();
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * Touch listener on the button: refreshes the error from the current text on every touch event
   * and returns false, so the click itself still goes through.
   */
  private boolean onTouchValidate(View v, MotionEvent event) {
    if (!matchesPattern(inputEditText.getText().toString()) && inputEditText.getText().length() > 0) {
      setError(getErrorMessage(errorResId));
    } else {
      setError(null);
    }
    return false;
  }

  public CharSequence getErrorMessage(int stringResId) {
    // Resources.getString throws for id 0, which is what errorResId holds when the errorText
    // attribute is missing.
    return getResources().getString(stringResId);
  }

  public void showError() {
    setError(getErrorMessage(errorResId));
  }

  /**
   * Returns the hint string resource rather than the superclass hint, so the hint attribute must
   * be set.
   */
  @NonNull
  public CharSequence getHint() {
    return getResources().getString(hintResId);
  }

  public String getText() {
    // requireNonNull throws if the editable is missing, so callers always get a string.
    return Objects.requireNonNull(inputEditText.getText()).toString();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (button == null) {
      View parent = (View) this.getParent();
      button = parent.findViewById(attrs.getResourceId(QuestAdapter.ValidatedInputText_buttonId, 0));
      validateText(getText());
      button.setOnTouchListener((View v, MotionEvent event) -> onTouchValidate(v, event));
      button.setConnectedText(inputEditText);
      attrs.recycle();
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (inputEditText != null && textWatcher != null) {
      if (enabled) {
        inputEditText.addTextChangedListener(textWatcher);
      } else {
        inputEditText.removeTextChangedListener(textWatcher);
      }
    }
  }

  @Override
  public void setError(CharSequence errorText) {
    super.setError(errorText);
    TextView errorView = findViewById(ResourceIds.textInputError);
    if (errorView != null) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) errorView.getLayoutParams();
      layoutParams.gravity = Gravity.END;
      errorView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Single listener; a new one replaces the old, and null stops notifications.
   */
  public void setListener(ValidationListener listener) {
    validationListener = listener;
  }

  // after a click, announces the entered text followed by the field's description
  private final class AnnounceAccessibilityDelegate extends AccessibilityDelegate {
    AnnounceAccessibilityDelegate() {
      // TextInputLayout's delegate takes the outer layout, so the enclosing instance is passed.
      super(ValidatedInputText.this);
    }

    @Override
    public boolean performAccessibilityAction(final View host, int action, Bundle args) {
      if (action == AccessibilityNodeInfo.ACTION_CLICK) {
        // The announcement is posted to the edit text 100 ms later, while the click action itself
        // goes to the superclass right away.
        inputEditText.postDelayed(() -> announceStatus(), 100);
      }
      return super.performAccessibilityAction(host, action, args);
    }

    private void announceStatus() {
      // Both announce resource ids must be set or getString throws. Trimmed non-empty text is
      // spoken first, then announce speaks the two descriptions.
      String successHint = getResources().getString(getAnnounceResId(ValidatedInputText.this));
      String emptyHint = getResources().getString(getAnnounceAltResId(ValidatedInputText.this));
      String text = getText().trim();
      if (!text.isEmpty()) {
        getInputEditText(ValidatedInputText.this).announceForAccessibility(text);
      }
      announceMessage(ValidatedInputText.this, successHint, emptyHint);
    }
  }

  /**
   * Static accessors through which the inner delegate reads the outer instance's fields.
   */
  private static int getAnnounceResId(ValidatedInputText inputView) {
    return inputView.announceResId;
  }

  private static int getAnnounceAltResId(ValidatedInputText inputView) {
    return inputView.announceAltResId;
  }

  private static void announceMessage(ValidatedInputText inputView, String successHint, String emptyHint) {
    inputView.announce(successHint, emptyHint);
  }

  private void announce(String successHint, String emptyHint) {
    // If the alternate text already contains the main one, only the alternate is spoken; otherwise
    // both are joined, e.g. "Email" and "Enter your email" yields just the second, while "Email"
    // and "Required" yields "Email . Required".
    if (emptyHint.contains(successHint)) {
      inputEditText.announceForAccessibility(emptyHint);
    } else {
      inputEditText.announceForAccessibility(successHint + " . " + emptyHint);
    }
  }

  public void setText(String text) {
    // Goes through the edit text, so while the watcher is attached this validates and may change
    // the button.
    inputEditText.setText(text);
  }

  private static TextInputEditText getInputEditText(ValidatedInputText inputView) {
    return inputView.inputEditText;
  }
}
