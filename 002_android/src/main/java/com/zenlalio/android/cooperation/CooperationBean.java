package com.zenlalio.android.cooperation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is used to pass extra data to other activity.
 */
public class CooperationBean implements Parcelable {

	/**
	 * The original linkified data which is get from the text view.
	 */
	private String mLinkifiedData;

	/**
	 * The cooperation type between two activities.
	 */
	private int mCooperationType = -1;

	/**
	 * The filter to system
	 */
	private String mFilterString;

	/**
	 * Any Parcelable fits here. writeParcelable records its class name so it can be rebuilt on the
	 * other side.
	 */
	private Parcelable mContent;

	/**
	 * save some messages
	 */
	private Bundle mExtras;

	/**
	 * get linkified data<br>
	 * <p>
	 *
	 * @return The linkified data which is selected from the text view.
	 */
	public final String getLinkifiedData() {
		return mLinkifiedData;
	}

	/**
	 * get cooperation type<br>
	 * <p>
	 *
	 * @return cooperation type
	 */
	public final int getCooperationType() {
		return mCooperationType;
	}

	/**
	 * get cooperation filter string<br>
	 * <p>
	 *
	 * @return cooperation filter string
	 */
	public final String getFilterString() {
		return mFilterString;
	}

	/**
	 * get cooperation content<br>
	 * <p>
	 *
	 * @return cooperation content
	 */
	public final Parcelable getContent() {
		return mContent;
	}

	/**
	 * get other datas which is stored in an extra
	 *
	 * @return extras
	 */
	public final Bundle getExtras() {
		return mExtras;
	}

	/**
	 * Set the linkified data.<br>
	 * <p>
	 *
	 * @param linkifiedData The linkified data which is selected from
	 *                      the start activity.
	 */
	public final void setLinkifiedData(String linkifiedData) {
		mLinkifiedData = linkifiedData;
	}

	/**
	 * Set the cooperation type.<br>
	 *
	 * @param cooperationType The cooperation relationship between
	 *                        two activities.
	 */
	public final void setCooperationType(int cooperationType) {
		// The type stays -1 until it is set, and that value survives the parcel round trip
		// unchanged.
		mCooperationType = cooperationType;
	}

	/**
	 * set cooperation filter string<br>
	 * <p>
	 *
	 * @param filterString the system filter string
	 */
	public final void setFilterString(String filterString) {
		mFilterString = filterString;
	}

	/**
	 * set cooperation content
	 *
	 * @param content The cooperation content
	 */
	public final void setContent(Parcelable content) {
		mContent = content;
	}

	/**
	 * Store any additional data which is not defined
	 * in this bean.
	 *
	 * @param extras The extra data which will be passed
	 *               to the target activity.
	 */
	public final void setExtras(Bundle extras) {
		mExtras = extras;
	}

	/**
	 * Default constructor
	 */
	public CooperationBean() {
		// Empty
	}

	/**
	 * Constructor
	 *
	 * @param in the parcel to read the fields from
	 */
	private CooperationBean(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them: string, int, string,
		// parcelable, bundle. A new field must go into the same position in both methods, or every
		// field after it is read wrongly.
		mLinkifiedData = in.readString();
		mCooperationType = in.readInt();
		mFilterString = in.readString();
		// The content's class is loaded with this class's loader, so it must be visible to that
		// loader on the receiving side.
		mContent = in.readParcelable(getClass().getClassLoader());
		mExtras = in.readBundle(getClass().getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mLinkifiedData);
		out.writeInt(mCooperationType);
		out.writeString(mFilterString);
		out.writeParcelable(mContent, flags);
		out.writeBundle(mExtras);
	}

	/**
	 * Create a instance of this class.
	 */
	public static final Parcelable.Creator<CooperationBean> CREATOR = new Parcelable.Creator<CooperationBean>() {

		@Override
		public CooperationBean createFromParcel(Parcel in) {
			// The parcel constructor is private, so instances read from a parcel are built only
			// through this creator.
			return new CooperationBean(in);
		}

		@Override
		public CooperationBean[] newArray(int size) {
			return new CooperationBean[size];
		}

	};
}
