/*
 * Shows a month grid and the diary entries of the selected day, and opens the write screen for a
 * tapped entry. onCreateView finds the views, onActivityCreated runs init to wire the grid and
 * list, and each onResume calls update, which hands the current calendar back to setCalendar.
 * setCalendar is the single refresh path: it loads the month's diaries into the grid adapter,
 * writes the day header and rebuilds the list. Grid clicks and deletes also end in setCalendar, so
 * every change redraws from the database.
 */
package tc.wo.mbseo.dailynote.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import tc.wo.mbseo.dailynote.R;
import tc.wo.mbseo.dailynote.WriteActivty;
import tc.wo.mbseo.dailynote.adapters.CalenderDayAdapter;
import tc.wo.mbseo.dailynote.adapters.DiaryAdapter;
import tc.wo.mbseo.dailynote.datas.DiaryData;
import tc.wo.mbseo.dailynote.db.DBManager;

/**
 * 달력 정보를 보여주는 클래스
 */
public class CalendarFragment extends Fragment {
    protected GridView gridView;    //달력
    protected ListView listView;    //일기 내용
    protected TextView tvDay;       //선택된 날짜의 일

    private CalenderDayAdapter calenderDayAdapter;  //달력 어댑터

    /**
     * This object is shared by reference: setCalendar keeps the instance it is given and
     * gridViewItemClick changes its date in place, so the grid, the header and the list read the
     * day from the same object.
     */
    private Calendar calendar = null;   //달력 처리를 위해 사용
    protected DiaryAdapter diaryAdapter = null;    //리스트 어댑터

    public CalendarFragment() {
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_calendar, container, false);
        gridView = viewGroup.findViewById(R.id.gridView);
        listView = viewGroup.findViewById(R.id.listView);
        tvDay = viewGroup.findViewById(R.id.tvDay);
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * 처음 창 초기화 메소드
     */
    protected void init() {
        //달력 어댑터 설정
        calenderDayAdapter = new CalenderDayAdapter(getActivity());
        // Grid clicks go through gridViewItemClick, which moves the selected day and redraws.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridViewItemClick(position);
            }
        });
        gridView.setAdapter(calenderDayAdapter);

        //리스트 클릭하면 일기 작성으로
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // diaryAdapter stays null until setCalendar has found a list for a day, so a click
                // before that starts nothing.
                if(diaryAdapter != null) {
                    Intent intent = new Intent(getActivity(), WriteActivty.class);
                    intent.putExtra("idx", diaryAdapter.getItem(position).idx);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // update re-reads the database on every resume, so entries written in WriteActivty show on
        // return; it needs calenderDayAdapter, which init creates in onActivityCreated before
        // onResume runs.
        update();
    }

    /**
     * 달력 업데이트 설정
     */
    protected void update() {
        setCalendar(getCalendar());
    }

    /**
     * 날짜 클릭 시 작동
     * @param position 클릭한 위치
     */
    protected void gridViewItemClick(int position) {
        // A day of -1 is ignored; otherwise, for example, day 15 sets DATE to 15 in the shared
        // calendar and setCalendar redraws the month with that day selected.
        int day = calenderDayAdapter.getDayByPosition(position);
        if(day != -1) {
            calendar.set(Calendar.DATE, day);
            setCalendar(calendar);
        }
    }

    /**
     * 달력 어댑터에 갱신된 달력 데이터 설정
     * @param calendar 달력 데이터
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;

        //달력 업데이트
        calenderDayAdapter.setCalendar(calendar, DBManager.getInstance(getActivity()).select(calendar));
        // For day 15 the header reads "15 " followed by the R.string.day text.
        tvDay.setText(String.format("%d %s", calendar.get(Calendar.DATE), getResources().getString(R.string.day)));

        //일기 업데이트
        ArrayList<DiaryData> list = calenderDayAdapter.getDiaryDataList(calendar.get(Calendar.DATE));
        // When the adapter returns null for the day, diaryAdapter and the list keep what they
        // showed before.
        if(list != null) {
            diaryAdapter = new DiaryAdapter(getActivity(), list.toArray(new DiaryData[list.size()]));
            listView.setAdapter(diaryAdapter);
            diaryAdapter.setOnDeleteListener(new DiaryAdapter.OnDeleteListener() {
                @Override
                public void delete(int idx) {
                    // After the row is removed, update re-queries the same calendar so the grid
                    // marks and the list both drop the deleted entry before the toast appears.
                    DBManager.getInstance(getActivity()).delete(idx);
                    CalendarFragment.this.update();
                    Toast.makeText(getActivity(), R.string.delete_complete_message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 달력 데이터 가져오기
     * @return 달력 데이터
     */
    public Calendar getCalendar() {
        return calendar;
    }
}
