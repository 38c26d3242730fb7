package cn.lorvotra.app.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ListView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.device.ProgramInfo;

import java.util.ArrayList;

/**
 * Per-app traffic screen, opened from the home screen: each installed app with the bytes its uid
 * has received and sent (TrafficStats; none where the phone does not report them).
 */
public class ProgramFlowActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_flow);
        PackageManager pm = getPackageManager();
        ArrayList<ProgramInfo> programs = new ArrayList<ProgramInfo>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            long bytes = Math.max(0, TrafficStats.getUidRxBytes(app.uid))
                    + Math.max(0, TrafficStats.getUidTxBytes(app.uid));
            programs.add(new ProgramInfo(app.loadIcon(pm), app.loadLabel(pm).toString(),
                    Formatter.formatFileSize(this, bytes)));
        }
        ((ListView) findViewById(R.id.program_list)).setAdapter(new ProgramFlowAdapter(this, programs));
    }
}
