package adapter;

import videoanalyseadapter.NonVehicleItemListener;

/** A tap on a row of the people capture list. */
public interface ItemClickListener extends NonVehicleItemListener {
}
