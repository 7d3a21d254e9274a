package storemanager.view;

import android.app.Dialog;
import android.content.Context;

/** The dialog in which a station picks the courier a parcel came from. */
public class CourierSelectDialog extends Dialog {

	public CourierSelectDialog(Context context) {
		super(context);
	}
}
