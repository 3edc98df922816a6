package gogo.wps.adapter;

// Only a field type in OrderDetailsActivity, which lists the goods with staypayAdapter.
public class OrderparticularAdapter {
}
