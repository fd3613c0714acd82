package mxhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mxhd.fkfmj.mi.R;

/**
 * Shows one agreement page: extra "type" 0 (the default) is the user agreement, 1 the privacy
 * policy. Back closes it.
 */
public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement);
        // Any value other than 1, an absent extra included, falls back to the user agreement page.
        boolean privacy = getIntent().getIntExtra("type", 0) == 1;
        setTitle(privacy ? R.string.privacy_policy_title : R.string.user_agreement_title);
        TextView text = findViewById(R.id.agreement_text);
        text.setText(privacy ? R.string.privacy_policy_text : R.string.user_agreement_text);
    }
}
