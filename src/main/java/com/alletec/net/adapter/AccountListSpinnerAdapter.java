/*
 * Shows saved account names in a spinner, one row per entry, with a delete icon whose tap reports
 * that row's index to the listener set through setOnDeleteAccountListener. The list passed to the
 * constructor is kept by reference, so AccountFilter's publishResults rewrites the caller's own
 * list, and both filter steps lock on that object. The filter is built once, on first request, and
 * then reused.
 */
package com.alletec.net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alletec.net.utils.ResourcesId;

import java.util.ArrayList;
import java.util.List;

public class AccountListSpinnerAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<String> accountData;
    private OnDeleteAccountListener onDeleteAccountListener;
    
    /**
     * Receives the row index as it was when the row was drawn; the adapter itself removes nothing
     * from the list.
     */
    public interface OnDeleteAccountListener {
    	void onDelete(int position);
    }
    
    public AccountListSpinnerAdapter(Context context, List<String> accountData){
         this.context = context;
         this.accountData = accountData;
         
    }
    
    @Override
	public int getCount() {
		// A null list counts as zero rows, so the spinner stays empty.
		return accountData == null ? 0 : accountData.size();
	}

	@Override
	public Filter getFilter() {
		// Built lazily once, so every caller shares one filter instance.
		if (mFilter == null) {
			mFilter = new AccountFilter();
		}
		return mFilter;
	}

	@Override
	public Object getItem(int position) {
		return accountData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever publishResults rewrites the list.
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {	
		view= LayoutInflater.from(context).inflate(ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_spinner_account_item"), parent, false);
		TextView tvAccount = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("tv_account"));
		View ivDeleteAccount = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("iv_delete_account"));
		tvAccount.setText(accountData.get(position));
		ivDeleteAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setOnDeleteAccountListener must be called before any delete icon can be tapped.
				onDeleteAccountListener.onDelete(position);
			}
		});
		return view;
	}
	
	private AccountFilter mFilter;

	// Passes every account through unchanged; the prefix is not used to narrow the list.
	public class AccountFilter extends Filter {
		/**
		 * A new list on each run, so a run on the filter thread never empties the one that an earlier
		 * run's publishResults is still copying.
		 */
		private List<String> filteredData = new ArrayList<String>();

		/**
		 * Copies each entry into a new list and reports that list's size; for example, three
		 * accounts give a count of 3.
		 */
		protected FilterResults performFiltering(CharSequence prefix) {
			filteredData = new ArrayList<String>();
			FilterResults results = new FilterResults();
			// Read under the list's lock: publishResults rewrites it on the UI thread meanwhile.
			synchronized (accountData) {
				for (String data : accountData) {
					if (prefix != null) {
						prefix.toString().toLowerCase();
					}
					filteredData.add(data);
				}
			}
			results.values = filteredData;
			results.count = filteredData.size();
			return results;
		}

		protected void publishResults(CharSequence prefix, FilterResults results) {
			@SuppressWarnings("unchecked")
			List<String> filtered = (List<String>) results.values;
			synchronized (accountData) {
				accountData.clear();
				if (filtered != null) {
					accountData.addAll(filtered);
				}
			}
			// An empty result invalidates the data set instead of reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}




	public void setOnDeleteAccountListener( OnDeleteAccountListener onDeleteAccountListener){
		this.onDeleteAccountListener = onDeleteAccountListener;
	}








	}
