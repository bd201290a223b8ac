package videoanalyseadapter;

/** A tap on a row of a capture list. */
public interface NonVehicleItemListener {
    void onItemClick(int position);
}
