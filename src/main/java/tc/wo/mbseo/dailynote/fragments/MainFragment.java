/*
 * Lists every diary entry from the database and opens WriteActivty for a tapped one. init, run
 * from onActivityCreated, wires list clicks, seeds one entry from the saying array when the
 * database is empty, and fills the list. update builds a new DiaryAdapter from DBManager.select on
 * each call and registers this fragment as its delete listener. It runs from init, from onResume
 * and after each delete.
 */
package tc.wo.mbseo.dailynote.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import tc.wo.mbseo.connie.utils.DateUtil;
import tc.wo.mbseo.dailynote.R;
import tc.wo.mbseo.dailynote.WriteActivty;
import tc.wo.mbseo.dailynote.adapters.DiaryAdapter;
import tc.wo.mbseo.dailynote.datas.DiaryData;
import tc.wo.mbseo.dailynote.db.DBManager;

/**
 * 메인화면 Fragment
 */
public class MainFragment extends Fragment implements DiaryAdapter.OnDeleteListener {
    private ListView listView = null;
    private DiaryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
        listView = viewGroup.findViewById(R.id.listView);
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * 처음 모든 항목 초기화
     */
    private void init() {
        //리스트 클릭시 해당 데이터로 작성화면 호출
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is null only before the first update, so an early click starts nothing.
                if (adapter != null) {
                    Intent intent = new Intent(getActivity(), WriteActivty.class);
                    intent.putExtra("idx", adapter.getItem(position).idx);
                    startActivity(intent);
                }
            }
        });

        //DB에 일기가 없으면 임의의 명언으로 일기 생성
        if(DBManager.getInstance(getActivity()).select().size() == 0) {
            String[] saying = getResources().getStringArray(R.array.saying);
            // The loop body runs exactly once: i starts at 1, --i gives 0 which passes the test,
            // then the next --i gives -1 which fails.
            for(int i=1; --i>-1;) {
                try {
                    // Math.random() * length truncated to int gives an index from 0 to length - 1;
                    // with 5 sayings, 0.93 becomes index 4.
                    DBManager.getInstance(getActivity()).insert(saying[(int)(Math.random() * saying.length)], DateUtil.getToday(), "");
                } catch (Exception e) {
                }
            }
        }

        // On first display the list is built here and then again by onResume.
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    /**
     * DB 데이터로 어댑터를 새로 만들어 리스트에 설정
     */
    private void update() {
        //리스트 데이터 설정
        ArrayList<DiaryData> list = DBManager.getInstance(getActivity()).select();
        // A new adapter is made on each call, so the list always reflects the current rows of the
        // database.
        adapter = new DiaryAdapter(getActivity(), list.toArray(new DiaryData[list.size()]));
        adapter.setOnDeleteListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void delete(int idx) {
        DBManager.getInstance(getActivity()).delete(idx);
        // update rebuilds the list from the database, so the deleted row disappears before the
        // toast is shown.
        update();
        Toast.makeText(getActivity(), R.string.delete_complete_message, Toast.LENGTH_SHORT).show();
    }
}
