package com.quaranor.spyrecordersecretvideo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaranor.spyrecordersecretvideo.R;
import com.quaranor.spyrecordersecretvideo.classes.VideoInfo;

import java.util.ArrayList;

/**
 * Rows show the caller's list as given; the adapter holds no copy of its own.
 */
public class SecretListVideosAdapter extends ArrayAdapter<VideoInfo> {
	public SecretListVideosAdapter(Activity activity, ArrayList<VideoInfo> videos) {
		super(activity, R.layout.list_item_video, videos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and recycled rows are reused. attachToRoot is false because
		// the ListView adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_video, parent, false);
		}
		VideoInfo video = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(video.getFileName());
		((TextView) convertView.findViewById(R.id.txt_date)).setText(video.getDateTime());
		((TextView) convertView.findViewById(R.id.txt_size)).setText(video.getSize());
		return convertView;
	}
}
