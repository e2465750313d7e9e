/*
 * Edits a poll of up to 10 questions. Each question is a PollEditorView kept both in pollQuestions
 * and, in the same order, in a container whose last child is an add-question row. Opened with a
 * "pollingDataJson" extra, it rebuilds that poll and marks itself as editing; otherwise it starts
 * with one empty question. Saving from the menu, or from the back dialog, checks that every
 * question has non-blank text and at least two non-blank answers. It then returns the poll as Gson
 * JSON with "isEdit" and "tampil_poll". The inputUnchanged flag from BaseActivity decides whether
 * back closes at once. keyboardShown and inputTouched drive the keyboard toggle.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.Poll;
import com.fenvifen.fenvifen.mvp.model.entities.PollingData;
import com.fenvifen.fenvifen.mvp.view.custom.AnswerView;
import com.fenvifen.fenvifen.mvp.view.custom.PollEditorView;
import com.fenvifen.fenvifen.mvp.view.custom.PollingFormView;

import java.util.ArrayList;
import java.util.List;

public class TambahPollingActivity extends BaseActivity implements View.OnClickListener
{
    private Toolbar toolbar;
    private MenuItem saveMenuItem;
    AppCompatRadioButton singleChoiceButton;
    AppCompatRadioButton multipleChoiceButton;
    private TextView questionCountText;
    private LinearLayout questionContainer;
    /**
     * Same order as the question views in questionContainer; addQuestion keeps its size at no more
     * than 10.
     */
    List<PollEditorView> pollQuestions;
    RelativeLayout rootLayout;
    /**
     * Always the container's last child while present; removed once there are 10 questions and put
     * back by removeQuestion.
     */
    private PollingFormView addQuestionView;
    /**
     * True only when the screen was opened with poll JSON; it is returned to the caller on save.
     */
    boolean isEdit;
    Switch showPollSwitch;
    /**
     * The assumed keyboard state: each toggle sets it to false, and resetInputState sets it back
     * to true.
     */
    boolean keyboardShown = true;
    private ScrollView scrollView;
    /**
     * Set by touching the scroll view and cleared after a toggle; together with keyboardShown it
     * gates the toggle on scroll.
     */
    public boolean inputTouched;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_polling);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.add_polling));
        toolbar.setTitleTextAppearance(this,R.style.toolbarTitleTextTambahStatus);
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                onBackPressed();
            }
        });

        singleChoiceButton= (AppCompatRadioButton) findViewById(R.id.radioButton1);
        multipleChoiceButton= (AppCompatRadioButton) findViewById(R.id.radioButton2);
        singleChoiceButton.setOnClickListener(this);
        multipleChoiceButton.setOnClickListener(this);

        questionCountText =(TextView)findViewById(R.id.tv_jumlah_pertanyaan);
        // Starts at 1 for the single new question; in edit mode populateForm overwrites it with
        // the real count.
        questionCountText.setText("1 "+getResources().getString(R.string.poll_questions));

        pollQuestions =new ArrayList<>();
        questionContainer =(LinearLayout)findViewById(R.id.linSkroll);

        String pollingDataJson = getIntent().getStringExtra("pollingDataJson");
        if (pollingDataJson != null)
        {
            new StringBuilder("pollingDataJson ").append(pollingDataJson);
            AppUtils.noop();
            // Edit mode: the form is rebuilt from the parsed data instead of one blank question.
            PollingData pojoPolling = new Gson().fromJson(pollingDataJson, PollingData.class);
            isEdit = true;
            populateForm(pojoPolling);
        }
        else
        {
            final PollEditorView firstQuestion = new PollEditorView(this, this);
            // Only the first editor gets hideDeleteIcon(false); editors added later by addQuestion
            // do not.
            firstQuestion.hideDeleteIcon(false);
            pollQuestions.add(firstQuestion);
            questionContainer.addView(firstQuestion);


            // Appended after the questions, so addQuestion can insert new editors at childCount -
            // 1, just above it.
            addQuestionView = new PollingFormView(this, this);
            questionContainer.addView(addQuestionView);

        }

        rootLayout=(RelativeLayout)findViewById(R.id.rel_root);

        // The keyboard is not opened on entry.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        scrollView =(ScrollView)this.findViewById(R.id.scrollPertanyaan);

        // Toggles the keyboard at most once after the user touches and scrolls, then clears both
        // flags until resetInputState or a submit re-arms them.
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public final void onScrollChanged() {
                if (keyboardShown && inputTouched) {
                    ((InputMethodManager) TambahPollingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    AppUtils.noop();
                    keyboardShown = false;
                    inputTouched = false;
                }
            }
        });

        this.scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {

                inputTouched = true;
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });

        this.showPollSwitch =(Switch) findViewById(R.id.switch_tampil);

        // The switch starts unchecked unless the caller passed "tampil_poll" true.
        if (getIntent().getBooleanExtra("tampil_poll", false)) {
            this.showPollSwitch.setChecked(true);
        }


        final TextView switchTextView = (TextView)this.findViewById(R.id.txt_switch);
        // Tapping the label flips the switch, like tapping the switch itself.
        switchTextView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (showPollSwitch.isChecked()) {
                    TambahPollingActivity.this.showPollSwitch.setChecked(false);
                }
                else {
                    TambahPollingActivity.this.showPollSwitch.setChecked(true);
                }
            }
        });
    }

    public void onBackPressed() {
        // Still true when nothing was added, removed or chosen; it is cleared by addQuestion,
        // removeQuestion and the radio clicks.
        if (super.inputUnchanged) {
            this.finish();
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirmation);
        builder.setIcon(R.drawable.alert);
        builder.setMessage(AppUtils.capitalizeFirst(this.getString(R.string.alert_close_page)));
        // The negative button runs the full save; if validation fails, the screen stays open with
        // a warning.
        builder.setNegativeButton(R.string.save, new DialogInterface.OnClickListener() {
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
                submitPolling();
            }
        });

        builder.setPositiveButton(R.string.close_alert, new DialogInterface.OnClickListener() {
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
                TambahPollingActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Validates every question; shows a warning for the first incomplete one,
     * otherwise returns the polling data as JSON to the caller.
     */
    private void submitPolling() {
        // Parallel to pollQuestions: valid[i] says whether question i passed.
        final boolean[] valid = new boolean[pollQuestions.size()];
        new StringBuilder("contentPoolingList.size() : ").append(pollQuestions.size());
        AppUtils.noop();
        if (pollQuestions.size() > 0) {
            int index = 0;

            for (PollEditorView questionEditor : pollQuestions) {
                boolean complete;
                if (isNotBlank(questionEditor.getQuestion())) {
                    int filledAnswers = 0;

                    for (final AnswerView answerView : questionEditor.getFilledOptions()) {
                        if (isNotBlank(answerView.getAnswerText())) {
                            ++filledAnswers;
                        }
                    }
                    // For example, question "Color?" with answers "Red", " " and "Blue" counts 2
                    // and passes; with only "Red" it fails.
                    complete = (filledAnswers >= 2);
                }
                else {
                    complete = false;
                }
                valid[index] = complete;
                ++index;
            }

            // Only the first failing question is reported; the loop stops there.
            int invalidIndex = -1;
            boolean allValid = true;
            for (int i = 0; i < valid.length; i++) {
                if (!valid[i]) {
                    invalidIndex = i;
                    allValid = false;
                    break;
                }
            }

            if (invalidIndex != -1) {
                pollQuestions.get(invalidIndex).requestQuestionFocus();

                // When the question text is present, the only rule it can fail is the answer
                // count.
                if (isNotBlank(pollQuestions.get(invalidIndex).getQuestion()))
                {
                    int filledAnswers = 0;
                    for (final AnswerView answerView : pollQuestions.get(invalidIndex).getFilledOptions()) {
                        if (isNotBlank(answerView.getAnswerText())) {
                            ++filledAnswers;
                        }
                    }

                    if (filledAnswers < 2) {
                        Snackbar.make(rootLayout, getString(R.string.input_at_least_2_answers), Snackbar.LENGTH_LONG).show();
                    }
                }
                else if (invalidIndex == 0 && TambahPollingActivity.this.allQuestionsEmpty()) {
                    Snackbar.make(rootLayout, getString(R.string.input_at_least_one_question), Snackbar.LENGTH_LONG).show();
                }
                else {
                    Snackbar.make(rootLayout, getString(R.string.warning_polling), Snackbar.LENGTH_LONG).show();
                }
            }

            // Nothing is returned when any question failed, or when the list is empty.
            if (allValid) {
                new StringBuilder("radioButton1.isChecked() ").append(singleChoiceButton.isChecked());
                AppUtils.noop();
                new StringBuilder("radioButton2.isChecked() ").append(multipleChoiceButton.isChecked());
                AppUtils.noop();
                AppUtils.noop();

                for (PollEditorView questionEditor : pollQuestions) {
                    new StringBuilder("P : ").append(questionEditor.getQuestion());
                    AppUtils.noop();
                    for (AnswerView answerView : questionEditor.getFilledOptions()) {
                        new StringBuilder("j : ").append(answerView.getAnswerText());
                        AppUtils.noop();
                    }
                }

                PollingData pojoPolling = new PollingData();
                for (PollEditorView questionEditor : pollQuestions) {
                    Poll pojoPoll = new Poll();


                    pojoPoll.setPertanyaan(questionEditor.getQuestion());
                    // Answers are copied as getFilledOptions returns them, without the blank check
                    // used in validation.
                    for (AnswerView answerView : questionEditor.getFilledOptions()) {
                        pojoPoll.getJawaban().add(answerView.getAnswerText());
                    }
                    pojoPolling.getPollList().add(pojoPoll);
                }

                // The two choice flags are stored separately; onClick keeps them mutually
                // exclusive once a radio is tapped.
                pojoPolling.setSingleChoice(singleChoiceButton.isChecked());
                pojoPolling.setMultipleChoice(multipleChoiceButton.isChecked());

                String pollingDataJson = new Gson().toJson(pojoPolling);

                Intent intent = new Intent();
                intent.putExtra("pollingDataJson", pollingDataJson);
                intent.putExtra("isEdit", isEdit);
                intent.putExtra("tampil_poll", showPollSwitch.isChecked());

                TambahPollingActivity.this.setResult(RESULT_OK, intent);
                TambahPollingActivity.this.finish();
            }
        }

        // Runs whether or not the save went through.
        if (keyboardShown) {
            InputMethodManager inputMethodManager = ((InputMethodManager) TambahPollingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            AppUtils.noop();
            keyboardShown = false;
        }
    }

    /**
     * Sets both radio buttons from the data, then adds one editor per poll in list order, bound
     * with bindPoll. The add row goes last.
     */
    private void populateForm(final PollingData pojoPolling)
    {


        if (pojoPolling.isSingleChoice())
        {
            singleChoiceButton.setChecked(true);
        }
        else
        {
            singleChoiceButton.setChecked(false);
        }


        if (pojoPolling.isMultipleChoice())
        {
            multipleChoiceButton.setChecked(true);
        }
        else
        {
            multipleChoiceButton.setChecked(false);
        }

        for (int i = 0; i < pojoPolling.getPollList().size(); i++) {
            final PollEditorView questionEditor = new PollEditorView(this, this);
            if (i == 0) {
                questionEditor.hideDeleteIcon(false);
            }
            questionEditor.bindPoll(pojoPolling.getPollList().get(i));
            pollQuestions.add(questionEditor);
            questionContainer.addView(questionEditor);
        }

        addQuestionView = new PollingFormView(this, this);
        questionContainer.addView(addQuestionView);

        // The add row is removed only when the count is exactly 10.
        if (pollQuestions.size() == 10) {
            questionContainer.removeView(addQuestionView);
        }

        updateQuestionCount();
    }

    @Override
    protected final void onConnectivityChanged(final boolean status) {
    }

    private void updateQuestionCount() {
        this.questionCountText.setText(pollQuestions.size() + " " + this.getResources().getString(R.string.poll_questions));
    }

    /**
     * Re-arms the toggle on scroll by assuming the keyboard is shown again.
     */
    public final void resetInputState() {
        AppUtils.noop();
        this.keyboardShown = true;
        this.inputTouched = false;
    }

    /**
     * For example, with 9 questions it inserts the tenth above the add row, then removes the row
     * because the size has reached 10.
     */
    public final void addQuestion() {
        if (pollQuestions.size() < 10) {
            final PollEditorView questionEditor = new PollEditorView(this, this);
            pollQuestions.add(questionEditor);
            this.questionContainer.addView(questionEditor, this.questionContainer.getChildCount() - 1);
        }
        if (pollQuestions.size() == 10) {
            this.questionContainer.removeView(this.addQuestionView);
        }
        this.updateQuestionCount();
        super.inputUnchanged = false;
    }

    /**
     * Puts the add row back at the end if it had been removed for reaching 10.
     */
    public final void removeQuestion(final PollEditorView questionEditor) {
        this.questionContainer.removeView(questionEditor);
        pollQuestions.remove(questionEditor);
        if (this.addQuestionView.getParent() == null) {
            this.questionContainer.addView(this.addQuestionView);
        }
        this.updateQuestionCount();
        super.inputUnchanged = false;
    }

    @Override
    public void onResume()
    {
      super.onResume();

    }

    /**
     * Attaches the save handler each time the menu is prepared. Returning false leaves the click
     * unconsumed, so onOptionsItemSelected still receives it.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
       saveMenuItem = menu.findItem(R.id.menu_save);

        saveMenuItem.setOnMenuItemClickListener(menuItem -> {
            submitPolling();
            return false;
        });
        return true;
    }

    /**
     * Checks raw length without trimming, unlike isNotBlank.
     */
    final boolean allQuestionsEmpty()
    {
        boolean allQuestionsEmpty = true;
        for (PollEditorView questionEditor : pollQuestions)
        {
            if (questionEditor.getQuestion().length() > 0) {
                allQuestionsEmpty = false;
                break;
            }
        }
        return allQuestionsEmpty;
    }

    /**
     * Whitespace-only text counts as blank.
     */
    private static boolean isNotBlank(String string)
    {
        return string.trim().length() > 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.header_menu_save, menu);
        return true;
    }

    /**
     * Hides the keyboard for any click, keeps the two radio buttons exclusive, and marks the input
     * as changed even when another view was clicked.
     */
    @Override
    public void onClick(View view)
    {
        final View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        if (view.getId() == singleChoiceButton.getId())
        {
            singleChoiceButton.setChecked(true);
            multipleChoiceButton.setChecked(false);
        }

        else if (view.getId() == multipleChoiceButton.getId())
        {
            singleChoiceButton.setChecked(false);
            multipleChoiceButton.setChecked(true);
        }

        inputUnchanged = false;
    }



    /**
     * Uses rootLayout, which onCreate assigns after the form is built, so this warning needs
     * onCreate to have finished.
     */
    public final void showMaxQuestionsWarning() {
        Snackbar.make(rootLayout, this.getString(R.string.max_questions), Snackbar.LENGTH_LONG).show();
    }

    public final void showMaxAnswersWarning() {
        Snackbar.make(rootLayout, this.getString(R.string.max_answer), Snackbar.LENGTH_LONG).show();
    }
}
