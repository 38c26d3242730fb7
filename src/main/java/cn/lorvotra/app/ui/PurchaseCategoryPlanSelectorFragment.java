/*
 * Builds a one-choice dialog from a list of day counts passed in the arguments, and reports the
 * picked value to the host activity through PlanSelectionCallback. onAttach checks the host before
 * the dialog is built, and the click handler relies on that check when it casts getActivity().
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.lorvotra.app.core.PlanTypeHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Dialog listing "all" and every plan length (in days) found among the loaded plans. The chosen
 * length, 0 for all, goes to the host activity.
 */
public class PurchaseCategoryPlanSelectorFragment extends DialogFragment {

    /**
     * The host activity must implement this, because onAttach rejects any other activity.
     */
    public interface PlanSelectionCallback {
        void onPlanSelected(int planType);
    }

    @Override
    public void onAttach(Activity activity) {
        if (!(activity instanceof PlanSelectionCallback)) {
            throw new IllegalStateException(activity.toString()
                    + " must implement PlanSelectionCallback");
        }
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Holds the values in the same order as the labels, so a clicked index maps straight to
        // its value.
        final ArrayList<Integer> planTypes = new ArrayList<Integer>();
        ArrayList<Integer> days = getArguments() == null ? null
                : getArguments().getIntegerArrayList("arg_available_days_list");
        if (days != null) {
            for (Integer day : days) {
                // Nulls, zero, negatives and repeats are dropped, so [30, 7, 30, 0, null] leaves
                // [7, 30].
                if (day != null && day > 0 && !planTypes.contains(day)) {
                    planTypes.add(day);
                }
            }
            Collections.sort(planTypes);
        }
        // Inserted after sorting so it stays first: the example above ends as PLAN_TYPE_0, 7, 30.
        // With no arguments or no list, this is the only entry.
        planTypes.add(0, PlanTypeHelper.PLAN_TYPE_0);

        String[] labels = new String[planTypes.size()];
        for (int i = 0; i < labels.length; i++) {
            int type = planTypes.get(i);
            // Values below PLAN_TYPE_ELSE_START take a fixed description, and larger ones a
            // generated one.
            labels[i] = type < PlanTypeHelper.PLAN_TYPE_ELSE_START
                    ? PlanTypeHelper.PLAN_TYPE_DESCRIPTIONS.get(type)
                    : PlanTypeHelper.getPlanElseDescription(type);
        }

        return new AlertDialog.Builder(getActivity())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((PlanSelectionCallback) getActivity()).onPlanSelected(planTypes.get(which));
                    }
                })
                .create();
    }
}
