package gogo.wps.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/** The lower home goods grid (goods from the fifth on): the same cells as Gridviewadapter. */
public class Gridview2adapter extends Gridviewadapter {

	public Gridview2adapter(Context acontext, ArrayList<Map<String, String>> mlist) {
		super(acontext, mlist);
	}
}
