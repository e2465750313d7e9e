/*
 * Shows the dialog_after_resendactivation layout in a fixed-height window over a half-dimmed
 * background, and finishes the activity when its close button is clicked.
 */
package com.fenvifen.fenvifen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class DialogAfterResendActivation extends AppCompatActivity {
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The second argument is a mask, so FLAG_DIM_BEHIND is set while NOT_TOUCHABLE and
        // TOUCHABLE_WHEN_WAKING are cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.horizontalMargin = (float) 100.0;
        // Height is a fixed 595 pixels, and dimAmount 0.5 darkens the screen behind the window
        // halfway.
        params.height = 595;
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

        setContentView(R.layout.dialog_after_resendactivation);

        closeButton=(Button)findViewById(R.id.dialog_after_resendcode_btnClose);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DialogAfterResendActivation.this.finish();
            }
        });
    }
}
