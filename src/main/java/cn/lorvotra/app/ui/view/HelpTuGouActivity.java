package cn.lorvotra.app.ui.view;

import android.os.Bundle;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;

/**
 * Help screen, opened from the me tab. For now only its title.
 */
public class HelpTuGouActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.tv_placeholder_title)).setText("使用帮助");
    }
}
