/*
 * Left menu with a lock switch and buttons to import and export the diary database. The switch
 * never holds lock state itself: onResume sets it from the stored password, turning it on opens
 * PasswordMakeActivity, and turning it off removes the password. Import asks for confirmation and,
 * on success, restarts MainActivity so the screens reload from the imported data. Export calls
 * DBManager and then shows a completion toast.
 */
package tc.wo.mbseo.dailynote.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import tc.wo.mbseo.dailynote.DdPreferences;
import tc.wo.mbseo.dailynote.MainActivity;
import tc.wo.mbseo.dailynote.PasswordMakeActivity;
import tc.wo.mbseo.dailynote.R;
import tc.wo.mbseo.dailynote.db.DBManager;

/**
 * 좌측 메뉴Fragment
 */
public class LeftMenuFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private SwitchCompat switchLock;    //잠금 설정 스위치
    private TextView tvImport;          //백업 파일에서 가져오기 버튼
    private TextView tvExport;          //백업 버튼

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.leftmenu, container, false);
        switchLock = viewGroup.findViewById(R.id.switchLock);
        tvImport = viewGroup.findViewById(R.id.tvImport);
        tvExport = viewGroup.findViewById(R.id.tvExport);
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getActivity());
                // setCancelable(false) means only the two buttons close the dialog; the cancel
                // button has no listener and only dismisses it.
                alert_confirm.setMessage(R.string.db_import_message).setCancelable(false).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only when importDB returns true is the current activity finished
                                // and a new MainActivity started, so every fragment is rebuilt
                                // from the imported database; on false the dialog just closes.
                                if(DBManager.getInstance(getContext()).importDB()) {
                                    Toast.makeText(getContext(), R.string.db_import_complete, Toast.LENGTH_SHORT).show();
                                    getActivity().finish();

                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }).setNegativeButton(R.string.cancel, null);
                AlertDialog alert = alert_confirm.create();
                alert.show();
            }
        });

        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBManager.getInstance(getContext()).exportDB();
                // The toast is shown right after exportDB returns; no result from the call is
                // checked.
                Toast.makeText(getContext(), R.string.db_backup_complete, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
            잠금 설정 토글은 비밀번호 설정 액티비티에서 설정해줍니다.
            여기서 사용되는 스위치는 클릭을 PasswordMakeActivity로 넘기고
            스위치만 바꿔주는 용도로 사용됩니다.
         */
        switchLock.setOnCheckedChangeListener(null);
        // The listener is detached first so this programmatic setChecked does not fire
        // onCheckedChanged, which would open PasswordMakeActivity or remove the password; the
        // switch is checked whenever the stored password differs from "".
        switchLock.setChecked(!"".equals(DdPreferences.getPassword()));
        switchLock.setOnCheckedChangeListener(this);
    }

    /**
     * 잠금 설정 값 토글한다.
     */
    protected void lockToggle() {
        //잠금 설정 토글한다.
        Intent intent = new Intent(getActivity(), PasswordMakeActivity.class);
        // The switch stays checked while PasswordMakeActivity runs; when this fragment resumes,
        // onResume resets it from the stored password, so backing out without saving turns it off
        // again.
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user toggles reach here, because onResume detaches the listener while it syncs the
        // switch.
        if(isChecked) {
            //잠금 켜기: 비밀번호 설정 화면으로
            lockToggle();
        } else {
            //잠금 해제: 저장된 비밀번호 삭제
            DdPreferences.removePassword();
        }
    }
}
