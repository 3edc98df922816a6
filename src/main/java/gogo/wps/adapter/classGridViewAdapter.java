package gogo.wps.adapter;

/** Only the type of an unused field of SupermaketListviewAdapter. */
public class classGridViewAdapter {
}
