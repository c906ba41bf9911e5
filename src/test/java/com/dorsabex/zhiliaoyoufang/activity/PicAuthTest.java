/*
 * Drives the photo-prescription request lists opened from the dashboard and the prescribing screen
 * each request leads to. One request from a store and one from a patient are seeded on the fake
 * server, in two fragments of PicAuthActivity. Opening a patient's request loads
 * PrescribingFactoryActivity showing the photo request. Refusing a request posts a reason and
 * removes it from the list. Rows are clicked with performClick right after sleepOutDebounce.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.fragment.MdPicAuthFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PicAuthFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: patients' and stores' photo-prescription purchase requests (拍方购药), from the dashboard's 图文问诊 action. */
public class PicAuthTest extends DashboardSteps {

    @Test
    public void purchaseRequestOpensPrescribingOnItsPhoto() {
        MainActivity main = signInAsDoctor();
        PicAuthActivity requests = openRequests(main);
        RecyclerView stores = fragment(requests, MdPicAuthFragment.class).getView().findViewById(R.id.checkin_rv);
        // The stores' list holds exactly one seeded request.
        waitFor("the stores' requests", () -> stores.getAdapter().getItemCount() == 1);
        assertEquals("仁和堂大药房", text(row(stores, 0), R.id.name));
        assertEquals("门店拍方", text(row(stores, 0), R.id.auth_type));
        assertTrue("the tab bar leaves the lists no room", laidOutHeight(requests, R.id.parient_viewpager) > 0);

        RecyclerView patients = patientRequests(requests);
        assertEquals("张晓雨", text(row(patients, 0), R.id.name));
        // The row is clicked directly with performClick, so sleepOutDebounce runs first, like the
        // sleep in PhoneOrderTest's tap.
        sleepOutDebounce();
        row(patients, 0).findViewById(R.id.parent_layout).performClick();
        PrescribingFactoryActivity factory = follow(requests, PrescribingFactoryActivity.class);
        // The request opens the prescribing screen with the extra "prescribing" set to 9, which
        // shows the photo request section with the patient's notes.
        assertEquals(9, factory.getIntent().getIntExtra("prescribing", 0));
        assertEquals(View.VISIBLE, factory.findViewById(R.id.pic_auth_parent).getVisibility());
        assertEquals("之前医院开的方子，想按这个方子再抓7剂",
                ((TextView) factory.findViewById(R.id.pic_auth_notes)).getText().toString());
        // In this mode the form's usual submit button is hidden.
        assertEquals(View.GONE, factory.findViewById(R.id.submit_btn).getVisibility());
        TextView serviceFee = factory.findViewById(R.id.service_fee_tv);
        // The service fee fills in once the prescription form has loaded from the server.
        waitFor("the prescription form", () -> serviceFee.getText().length() > 0);
    }

    @Test
    public void refusedRequestLeavesTheList() {
        MainActivity main = signInAsDoctor();
        PicAuthActivity requests = openRequests(main);
        sleepOutDebounce();
        row(patientRequests(requests), 0).findViewById(R.id.parent_layout).performClick();
        PrescribingFactoryActivity factory = follow(requests, PrescribingFactoryActivity.class);
        // Refusing asks for a reason in the input dialog. That reason is stored on the request,
        // and the screen closes.
        click(factory, R.id.pic_auth_action_refuse);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("照片不清晰，请重新拍摄");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        waitFor("the refusal", factory::isFinishing);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("照片不清晰，请重新拍摄", server.store.find("photo_requests", "p_id", 1).getString("reason"));

        // The request screen is opened again so its lists reload. The patient list comes back
        // empty, with none_layout shown.
        PicAuthActivity again = openRequests(main);
        RecyclerView patients = fragment(again, PicAuthFragment.class).getView().findViewById(R.id.checkin_rv);
        View none = fragment(again, PicAuthFragment.class).getView().findViewById(R.id.none_layout);
        waitFor("the emptied list", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, patients.getAdapter().getItemCount());
    }

    private PicAuthActivity openRequests(MainActivity main) {
        homeAction(main, "图文问诊");
        return follow(main, PicAuthActivity.class);
    }

    private RecyclerView patientRequests(PicAuthActivity requests) {
        RecyclerView patients = fragment(requests, PicAuthFragment.class).getView().findViewById(R.id.checkin_rv);
        // Returns only once the single seeded patient request is in the adapter, so row 0 exists.
        waitFor("the patients' requests", () -> patients.getAdapter().getItemCount() == 1);
        return patients;
    }
}
