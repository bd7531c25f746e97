/*
 * Backs the feedback screen through its data binding. Text watchers call rememberText and
 * limitWordCount to cap the content at 300 characters, and updateSubmitState drives the observable
 * submittable flag. onSubmitClick checks the contact field, locks the submit button and sends
 * content and contact to the suggestion API through SchedulerTransformers.ioMainTransformer(). On
 * success the host activity finishes; on error the button is restored. Local error toasts reuse
 * one Toast object while their text stays the same.
 */
package com.garrolia.topline.components.mine.handler;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.databinding.FeedbackBinding;
import com.garrolia.topline.utils.ActivityUtils;
import com.garrolia.topline.utils.ResourceUtils;
import com.garrolia.topline.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.util.Validator;

import rx.Subscriber;

public class FeedbackPresenter {

    private FeedbackBinding binding;
    private Context context;
    /**
     * Set only by updateSubmitState; true when the watched text has no characters.
     */
    private boolean empty;
    /**
     * The content text captured before each edit; limitWordCount cuts back to it when the limit is
     * passed.
     */
    private CharSequence pendingText;
    /**
     * Observed by the layout; true only while the watched text is non-empty.
     */
    public ObservableBoolean submittable = new ObservableBoolean(false);

    public FeedbackPresenter(FeedbackBinding binding, Context context) {
        this.binding = binding;
        this.context = context;
    }

    private Toast toast;
    private String lastToastText;

    private boolean validateContact(String contact) {
        // An empty contact is accepted, as is any value Validator treats as a phone number or an
        // email; anything else shows a toast and blocks submission.
        if (TextUtils.isEmpty(contact) || Validator.isPhone(contact) || Validator.isEmail(contact)) {
            return true;
        }
        showToast("联系方式格式错误！").show();
        return false;
    }

    private Toast showToast(String text) {
        // A new Toast is made only on the first call or when the text differs from the last one;
        // repeating the same message reuses and re-shows the existing toast.
        if (toast == null || !text.equals(lastToastText)) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            lastToastText = text;
        }
        return toast;
    }


    public void updateSubmitState(Editable s) {
        // One character or more makes the form submittable; zero makes it not submittable.
        if (s.length() > 0) {
            empty = false;
        } else {
            empty = true;
        }
        if (!empty) {
            submittable.set(true);
        } else {
            submittable.set(false);
        }
    }

    public void onSubmitClick(View view) {
        MobclickAgent.onEvent(view.getContext(), "feedback_submit");
        String content = binding.contentEdit.getText().toString().trim();
        String contact = binding.contactEdit.getText().toString().trim();
        if (!validateContact(contact)) {
            return;
        }
        // The button is relabeled and disabled before the request so it cannot be tapped again;
        // only onError re-enables it.
        binding.submitButton.setText(R.string.committing);
        binding.submitButton.setEnabled(false);

        Subscriber<Void> subscriber = new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d("提交建议失败");
                ToastUtils.showToast(ResourceUtils.getString(R.string.commit_failed));
                binding.submitButton.setEnabled(true);
                binding.submitButton.setText(R.string.feedback_commit);
            }

            @Override
            public void onNext(Void aVoid) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.commit_success));
                // The activity is found from the clicked view and closed after a successful
                // submit.
                ActivityUtils.getActivity(view).finish();
            }
        };
        // The first, second and last arguments are fixed string literals; only the trimmed content
        // and contact come from the form.
        AppContext.getApi().submitSuggestion("userd", "deviceId", content, contact, "1.5.0")
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * Stores the text as it was before the edit; the positional arguments are not used.
     */
    public void rememberText(CharSequence s, int start, int count, int after) {
        pendingText = s;
    }

    public void limitWordCount(CharSequence s, int start, int before, int count) {
        // Past 300 characters the text is reset to the first 300 of the pre-edit text and the
        // cursor moves to the end, position 300.
        if (s.length() > 300) {
            showToast("字数超过限制").show();
            binding.contentEdit.setText(pendingText.subSequence(0, 300));
            binding.contentEdit.setSelection(300);
        } else {
            // Shows the remaining allowance; for example, 120 typed characters display 180.
            binding.textCount.setText("" + (300 - s.length()));
        }
    }


}
