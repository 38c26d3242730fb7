package cn.lorvotra.app.ui;

import android.os.Bundle;

import cn.lorvotra.app.R;

/**
 * Per-app traffic screen, opened from the home screen. For now only its title.
 */
public class ProgramFlowActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_flow);
    }
}
