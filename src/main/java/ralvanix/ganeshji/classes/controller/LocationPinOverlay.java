/*
 * Holds a list of map pins for an ItemizedOverlay. addOverlay appends a pin and calls populate,
 * after which the overlay reads the pins back through size and createItem.
 */
package ralvanix.ganeshji.classes.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The map screen's pins, each drawn with the marker given; a tapped pin shows its title and
 * snippet.
 */
public class LocationPinOverlay extends ItemizedOverlay<OverlayItem> {
	private final ArrayList<OverlayItem> pins = new ArrayList<OverlayItem>();
	private final Context context;

	public LocationPinOverlay(Drawable marker, Context context) {
		// boundCenterBottom puts the marker's bottom middle on the pin's point.
		super(boundCenterBottom(marker));
		this.context = context;
	}

	public void addOverlay(OverlayItem pin) {
		pins.add(pin);
		// Must follow each add so the overlay re-reads its items.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return pins.get(i);
	}

	@Override
	public int size() {
		return pins.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem pin = pins.get(index);
		new AlertDialog.Builder(context).setTitle(pin.getTitle()).setMessage(pin.getSnippet()).show();
		return true;
	}
}
