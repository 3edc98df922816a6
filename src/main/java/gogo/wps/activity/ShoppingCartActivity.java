/*
 * Hosts the shopping-cart layout with no behaviour of its own.
 */
package gogo.wps.activity;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {

	
	@Override
	protected int contentView() {

		return R.layout.fragment_shoppingcart;
	}

}
