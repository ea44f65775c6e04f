/*
 * Shows one row per diary entry with its day, year and month, and memo, plus a delete button.
 * Pressing delete opens a confirmation dialog, and only its OK button reports the entry's idx to
 * the listener set by setOnDeleteListener; the adapter itself removes nothing from its list.
 */
package tc.wo.mbseo.dailynote.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tc.wo.mbseo.connie.utils.DateUtil;
import tc.wo.mbseo.dailynote.R;
import tc.wo.mbseo.dailynote.datas.DiaryData;

public class DiaryAdapter extends ArrayAdapter<DiaryData>{
	/**
	 * Receives the database idx of the entry to remove.
	 */
	public static interface OnDeleteListener {
		public void delete(int idx);
	}

	private OnDeleteListener onDeleteListener;
	
	public DiaryAdapter(Context context, DiaryData[] data) {
		super(context, 0, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		// Only new rows are inflated; recycled rows reuse the holder stored in their tag.
		if( convertView == null ) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.adater_diary, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.tvDate 	= convertView.findViewById(R.id.tvDate);
			viewHolder.tvMemo	= convertView.findViewById(R.id.tvMemo);
			viewHolder.tvDay	= convertView.findViewById(R.id.tvDay);

			viewHolder.btnDel	= convertView.findViewById(R.id.btnDel);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DiaryAdapter.ViewHolder)convertView.getTag();
		}

		final DiaryData diaryData = getItem(position);
		// An entry without a date gets blank day and date text, so a recycled row does not keep
		// the previous entry's date.
		if( diaryData.registe != null ) {
			viewHolder.tvDay.setText(DateUtil.dateFormat(diaryData.registe, "dd"));
			viewHolder.tvDate.setText(DateUtil.dateFormat(diaryData.registe, "yyyy.MM"));
		} else {
			viewHolder.tvDay.setText("");
			viewHolder.tvDate.setText("");
		}

		// The click listener is replaced on every bind, so a recycled button acts on its current
		// position only.
		viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
				dialog.setMessage(R.string.delete_dialog);
				dialog.setNegativeButton(R.string.cancel, null);
				dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// getItem(position) is read when OK is pressed, so it uses the list as it
						// is then; with no listener set, OK just closes the dialog.
						if( onDeleteListener != null )
							onDeleteListener.delete(getItem(position).idx);
					}
				});
				dialog.show();
			}
		});
		
		viewHolder.tvMemo.setText(diaryData.memo);

		return convertView;
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		onDeleteListener = listener;
	}
	
	/**
	 * Separate from the package-level ViewHolder, which holds the calendar cell views.
	 */
	class ViewHolder {
		public TextView tvDate;
		public TextView tvMemo;
		public TextView tvDay;
		
		public ImageView  btnDel;
	}
}
