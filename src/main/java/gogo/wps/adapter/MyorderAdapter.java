/*
 * Binds a list of order records to list rows, one inflated item layout per row, with the row's
 * child views cached in a HolderView tag. For each row, getView parses the numeric order status
 * and, by status and often by store type, sets the main button's text. It then wires both that
 * button and the whole row to open a detail, reimbursement, group or payment screen, passing the
 * order and store ids as extras. Statuses 10, 20 and 70 can also wire the secondary text view to a
 * server call: an order cancel or a refund request. Both calls read the saved token and post
 * through the adapter's request queue. On a zero error code they show a one-button dialog whose
 * confirm calls Paylistener.reLoad.
 */
package gogo.wps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gogo.wps.R;
import gogo.wps.activity.GroupbursActivity;
import gogo.wps.activity.OrderDetailsActivity;
import gogo.wps.activity.ReimburseLookActivity;
import gogo.wps.activity.GrouporderActivity;
import gogo.wps.bean.Datanewpost;
import gogo.wps.bean.newbean.DatacancelOrder;
import gogo.wps.bean.newbean.Datadefund;
import gogo.wps.bean.newbean.DatamyOrderList;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.utils.ToastUtils;
import gogo.wps.utils.Utils;
import gogo.wps.widget.OneButtonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the caller's list object itself rather than a copy, so changes the caller makes to it show
 * up on the next getView or click.
 */
public class MyorderAdapter extends BaseAdapter{
	private Context context;
	private RequestQueue queue;
	private LayoutInflater layoutInflater;
	private List<DatamyOrderList.DataBean.ListBean> list;
	/**
	 * Info entries of the row being bound; getView overwrites it on every call and reads it only
	 * within that same call.
	 */
	private List<DatamyOrderList.DataBean.ListBean.InfoBean> mInfo;
	/**
	 * Host callback, called when a success dialog is confirmed and also right after a cancel the
	 * server rejects.
	 */
	private Paylistener paylistener;
	/**
	 * The Activity parameter type matters: the dialogs in getrefund and getundoorder cast context
	 * back to Activity.
	 */
	public MyorderAdapter(Activity context, List<DatamyOrderList.DataBean.ListBean>list, Paylistener paylistener) {
		super();
		this.list = list;
		this.context=context;
		// The queue obtained here serves every refund and cancel request this adapter sends.
		queue= Utils.getQueue(context);
		layoutInflater=LayoutInflater.from(context);
		this.paylistener = paylistener;
	}
	
	
	
	/**
	 * Same value as list.size(); the ternary gives 0 for an empty list either way, and a null list
	 * throws.
	 */
	@Override
	public int getCount() {
		return list.size()!=0?list.size():0;
	}

	/**
	 * Null only for an empty list; otherwise the order at position, with List.get's own bounds
	 * check.
	 */
	@Override
	public Object getItem(int position) {
		return list.size()!=0?list.get(position):null;
	}

	/**
	 * The row position doubles as the id, or 0 when the list is empty.
	 */
	@Override
	public long getItemId(int position) {
		return list.size()!=0?position:0;
	}

	/**
	 * Builds or recycles the row, fills the fields every order shares, then runs the status checks
	 * in sequence. Each check is a separate if, so at most one matches. The matching branch sets
	 * the button text and replaces the listeners left on a recycled view. Every branch hides the
	 * undo view.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if(convertView==null){
			// Inflates only when no recycled view is offered; the null parent means the ListView's
			// layout params are not applied at inflation.
			convertView=layoutInflater.inflate(R.layout.item_myorder_adapter, null);
			holderView=new HolderView();
			holderView.time= (TextView) convertView.findViewById(R.id.time);
			holderView.wait_state= (TextView) convertView.findViewById(R.id.wait_state);
			holderView.num= (TextView) convertView.findViewById(R.id.num);
			holderView.price= (TextView) convertView.findViewById(R.id.price);
			holderView.look= (Button) convertView.findViewById(R.id.btn_look);
			holderView.type=(ImageView) convertView.findViewById(R.id.type);
			holderView.image_one=(ImageView) convertView.findViewById(R.id.image_one);
			holderView.image_two=(ImageView) convertView.findViewById(R.id.image_two);
			holderView.image_three=(ImageView) convertView.findViewById(R.id.image_three);
			holderView.banjia=(ImageView) convertView.findViewById(R.id.banjia);
			holderView.dianji= (RelativeLayout) convertView.findViewById(R.id.relative);
			holderView.undo= (TextView) convertView.findViewById(R.id.btn_undo);
			holderView.tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
			holderView.tv_order_standard = (TextView) convertView.findViewById(R.id.tv_order_standard);
			holderView.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
			holderView.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			holderView.btn_container = (Button) convertView.findViewById(R.id.btn_container);
			// Storing the holder as the tag lets recycled calls skip the findViewById lookups.
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView) convertView.getTag();
		}
		int size = list.size();
		Log.i("msg","list大小:"+size);


		mInfo = list.get(position).getInfo();
		String wait_order=list.get(position).getStatus();
		// The status arrives as text and is parsed once. A null or non-numeric status makes
		// parseInt throw and aborts the row. For example, "20" becomes 20 and selects the
		// refund-capable branch below.
		int undo=Integer.parseInt(wait_order);
		Log.i("msg",undo+"-----------------------"+position);

		// For a num of 3 the label reads 共计3件.
		holderView.num.setText("共计"+list.get(position).getNum()+"件");
		String time=list.get(position).getOrder_time();
		holderView.time.setText(time);
		String price=list.get(position).getOrder_payable_amount();
		// The payable amount must parse as a double. A value such as "12.5" is passed to
		// Utils.get_two_float, and the result is shown after the ¥: prefix.
		Double aDouble=Double.valueOf(price);
		holderView.price.setText("¥:"+ Utils.get_two_float(aDouble));

		// Each pass loads the first info entry's image path, appended to ConstantUtill.IMAGE, into
		// image_one, so an empty info list loads nothing. A failed load shows the no_orders image.
		for(int i=0;i<mInfo.size();i++){
			String goods_image = mInfo.get(0).getGoods_image();
			String iamge=ConstantUtill.IMAGE+goods_image;
			Picasso.with(context).load(iamge).error(R.mipmap.no_orders).into(holderView.image_one);
		}

		String store_type1 = list.get(position).getStore_type();
		String order_type = list.get(position).getOrder_type();

		// The extra button shows only when order_type is exactly "5"; a null order_type also hides
		// it. INVISIBLE keeps its space, so the row layout does not shift.
		if (order_type!=null&&order_type.equals("5")){
			holderView.btn_container.setVisibility(View.VISIBLE);

		}else{
			holderView.btn_container.setVisibility(View.INVISIBLE);
		}

		// The status label is shown as given by the record, independent of the numeric status that
		// drives the branches.
		String status_value = list.get(position).getStatus_value();
		holderView.wait_state.setText(status_value);


		// Status 130 is view-only: the button and the row both open OrderDetailsActivity with the
		// order id under "xiangqing" and the store id under "store_id".
		if (undo==130) {
			holderView.undo.setVisibility(View.INVISIBLE);
			holderView.look.setText("查看订单");
			// position is captured as final, and the record is read again at tap time rather than
			// at bind time.
			holderView.look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("xiangqing", xiangqing_id);
					intent.putExtra("store_id", store_id1);
					context.startActivity(intent);

				}
			});
			// dianji is the row container, so tapping anywhere on it does the same as the button.
			holderView.dianji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("xiangqing", xiangqing_id);
					intent.putExtra("store_id", store_id1);
					context.startActivity(intent);
				}
			});
		}

		// Store type decides the screen here: 6 opens ReimburseLookActivity, 5 opens
		// GroupbursActivity, anything else (including null) opens OrderDetailsActivity.
		if (undo==50){
			/**
			 * 判断订单类型，6为报销订单
			 */
			if (store_type1!=null&&store_type1.equals("6"))
			{
				// Each status 50 branch hides the undo view and labels the button 查看订单; only the
				// target screen differs.
				holderView.undo.setVisibility(View.INVISIBLE);
				holderView.look.setText("查看订单");
				holderView.look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, ReimburseLookActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);

					}
				});
				holderView.dianji.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, ReimburseLookActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);
					}
				});
			}else if (store_type1!=null&&store_type1.equals("5")){

				holderView.undo.setVisibility(View.INVISIBLE);
				holderView.look.setText("查看订单");
				holderView.look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, GroupbursActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);

					}
				});
				holderView.dianji.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, GroupbursActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);
					}
				});
			} else{

				holderView.undo.setVisibility(View.INVISIBLE);
				holderView.look.setText("查看订单");
				holderView.look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, OrderDetailsActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);

					}
				});
				holderView.dianji.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						DatamyOrderList.DataBean.ListBean listBean = list.get(position);
						String xiangqing_id = listBean.getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, OrderDetailsActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);
					}
				});
			}
		}


		// Statuses 40 and 90 wire exactly as status 130 does.
		if (undo==40){

			holderView.undo.setVisibility(View.INVISIBLE);
			holderView.look.setText("查看订单");
			holderView.look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("xiangqing", xiangqing_id);
					intent.putExtra("store_id", store_id1);
					context.startActivity(intent);

				}
			});
			holderView.dianji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("xiangqing", xiangqing_id);
					intent.putExtra("store_id", store_id1);
					context.startActivity(intent);
				}
			});
		}

		if (undo==90){

			holderView.undo.setVisibility(View.INVISIBLE);
			holderView.look.setText("查看订单");
			holderView.look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("xiangqing", xiangqing_id);
					intent.putExtra("store_id", store_id1);
					context.startActivity(intent);

				}
			});
			holderView.dianji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("xiangqing", xiangqing_id);
					intent.putExtra("store_id", store_id1);
					context.startActivity(intent);
				}
			});
		}

		if (undo==80){

			// For status 80, store type must be non-null since equals is called on it directly.
			// "6" goes to the reimbursement screen and anything else goes to order details.
			if (store_type1.equals("6")){

				holderView.undo.setVisibility(View.INVISIBLE);
				holderView.look.setText("查看订单");
				holderView.look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, ReimburseLookActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);

					}
				});
				holderView.dianji.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, ReimburseLookActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);
					}
				});
			}else {

				holderView.undo.setVisibility(View.INVISIBLE);
				holderView.look.setText("查看订单");
				holderView.look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, OrderDetailsActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);

					}
				});
				holderView.dianji.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, OrderDetailsActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);
					}
				});
			}
		}

		if (undo==20){
			/**
			 * 判断订单类型，6为报销订单
			 */
			if (store_type1.equals("6")){
				holderView.undo.setVisibility(View.INVISIBLE);
				holderView.look.setText("查看订单");
				holderView.look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, ReimburseLookActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);

					}
				});
				holderView.dianji.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, ReimburseLookActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);
					}
				});

			}else{
				if (store_type1.equals("5")){
					holderView.undo.setVisibility(View.INVISIBLE);
					holderView.look.setText("查看订单");
					holderView.look.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String xiangqing_id = list.get(position).getOrder_id();
							String store_id1 = list.get(position).getStore_id();

							Intent intent = new Intent(context, GroupbursActivity.class);
							intent.putExtra("xiangqing", xiangqing_id);
							intent.putExtra("store_id", store_id1);
							context.startActivity(intent);

						}
					});
					holderView.dianji.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							String xiangqing_id = list.get(position).getOrder_id();
							String store_id1 = list.get(position).getStore_id();

							Intent intent = new Intent(context, GroupbursActivity.class);
							intent.putExtra("xiangqing", xiangqing_id);
							intent.putExtra("store_id", store_id1);
							context.startActivity(intent);
						}
					});

				}else {
					// Reads the same field again; the value equals store_type1.
					String store_type = list.get(position).getStore_type();
					if (store_type.equals("3")) {
						holderView.undo.setVisibility(View.INVISIBLE);
						holderView.look.setText("查看订单");
						holderView.look.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								String xiangqing_id = list.get(position).getOrder_id();
								String store_id1 = list.get(position).getStore_id();
								Intent intent = new Intent(context, OrderDetailsActivity.class);
								intent.putExtra("xiangqing", xiangqing_id);
								intent.putExtra("store_id", store_id1);
								context.startActivity(intent);

							}
						});
						holderView.dianji.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								String xiangqing_id = list.get(position).getOrder_id();
								String store_id1 = list.get(position).getStore_id();

								Intent intent = new Intent(context, OrderDetailsActivity.class);
								intent.putExtra("xiangqing", xiangqing_id);
								intent.putExtra("store_id", store_id1);
								context.startActivity(intent);
							}
						});
					} else {
						holderView.undo.setVisibility(View.INVISIBLE);
						holderView.undo.setText("申请退款");
						// The refund payload is the order number and store id joined by a comma,
						// e.g. order_no "A1" and store "7" give "A1,7". Exceptions thrown by
						// getrefund are printed, not shown to the user.
						holderView.undo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								DatamyOrderList.DataBean.ListBean listBean = list.get(position);
								// Refund uses getOrder_no, while the cancel under status 10 uses
								// getOrder_id.
								String xiangqing_id = listBean.getOrder_no();
								String store_id1 = listBean.getStore_id();
								String receip_store = xiangqing_id + "," + store_id1;
								try {
									getrefund(receip_store);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						holderView.look.setText("查看订单");
						holderView.look.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								String xiangqing_id = list.get(position).getOrder_id();
								String store_id1 = list.get(position).getStore_id();
								Intent intent = new Intent(context, OrderDetailsActivity.class);
								intent.putExtra("xiangqing", xiangqing_id);
								intent.putExtra("store_id", store_id1);
								context.startActivity(intent);

							}
						});
						holderView.dianji.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								String xiangqing_id = list.get(position).getOrder_id();
								String store_id1 = list.get(position).getStore_id();

								Intent intent = new Intent(context, OrderDetailsActivity.class);
								intent.putExtra("xiangqing", xiangqing_id);
								intent.putExtra("store_id", store_id1);
								context.startActivity(intent);
							}
						});
					}
				}
			}

		}

		// Status 70: store type "3" is view-only, and any other store type gets the same refund
		// wiring as the last status 20 case. Store type must be non-null here too.
		if (undo==70){
			String store_type = list.get(position).getStore_type();
			if (store_type.equals("3")){
				holderView.undo.setVisibility(View.INVISIBLE);
				holderView.look.setText("查看订单");
				holderView.look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, OrderDetailsActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);

					}
				});
				holderView.dianji.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, OrderDetailsActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);
					}
				});
			}else{
				holderView.undo.setVisibility(View.INVISIBLE);
				holderView.undo.setText("申请退款");
				holderView.undo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DatamyOrderList.DataBean.ListBean listBean = list.get(position);
						String xiangqing_id=listBean.getOrder_no();
						String store_id1= listBean.getStore_id();
						String receip_store=xiangqing_id+","+store_id1;
						try {
							getrefund(receip_store);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				holderView.look.setText("查看订单");
				holderView.look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, OrderDetailsActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);

					}
				});
				holderView.dianji.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String xiangqing_id = list.get(position).getOrder_id();
						String store_id1 = list.get(position).getStore_id();

						Intent intent = new Intent(context, OrderDetailsActivity.class);
						intent.putExtra("xiangqing", xiangqing_id);
						intent.putExtra("store_id", store_id1);
						context.startActivity(intent);
					}
				});
			}
		}

		// This status opens OrderDetailsActivity from both the button and the row tap.
		if (undo==60){
			holderView.undo.setVisibility(View.INVISIBLE);
			holderView.look.setText("查看订单");
			holderView.look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("xiangqing", xiangqing_id);
					intent.putExtra("store_id", store_id1);
					context.startActivity(intent);

				}
			});
			holderView.dianji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, OrderDetailsActivity.class);
					intent.putExtra("xiangqing", xiangqing_id);
					intent.putExtra("store_id", store_id1);
					context.startActivity(intent);
				}
			});
		}

		// The primary button becomes "去支付" and opens GrouporderActivity. The cancel action is
		// bound to the undo view.
		if (undo==10){       //待支付
			holderView.undo.setVisibility(View.INVISIBLE);
			holderView.undo.setText("取消订单");
			// Cancel sends the order id and store id joined by a comma to getundoorder.
			holderView.undo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DatamyOrderList.DataBean.ListBean listBean = list.get(position);
					String xiangqing_id=listBean.getOrder_id();
					String store_id1= listBean.getStore_id();
					String receip_store=xiangqing_id+","+store_id1;
					try {
						getundoorder(receip_store);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// In the pay flow, both the button and the row open GrouporderActivity with the keys
			// "orderid" and "storeid", not the "xiangqing"/"store_id" keys the view screens use.
			holderView.look.setText("去支付");
			holderView.look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, GrouporderActivity.class);
					intent.putExtra("orderid", xiangqing_id);
					// The "from" extra tells GrouporderActivity which screen launched it. Both
					// pay entry points here pass the same value.
					intent.putExtra("from","MyorderAdapter");
					intent.putExtra("storeid",store_id1);
					context.startActivity(intent);
				}
			});
			holderView.dianji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String xiangqing_id = list.get(position).getOrder_id();
					String store_id1 = list.get(position).getStore_id();

					Intent intent = new Intent(context, GrouporderActivity.class);
					intent.putExtra("orderid", xiangqing_id);
					intent.putExtra("from","MyorderAdapter");
					intent.putExtra("storeid",store_id1);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * 申请退款
	 * @param refund_order 订单号,店铺id
	 * @throws Exception
	 */
	private void getrefund(String refund_order) throws Exception{

		// getString falls back to an empty string when no token is saved, and the request is still
		// sent.
		SharedPreferences sp =context.getSharedPreferences("frist_pref",Context.MODE_PRIVATE);
		String token=sp.getString("token","");
		Map<String,String> map=new HashMap<String,String>();
		map.put("version", ConstantUtill.VERSION);
		// The comma-joined order number and store id travel under the key "order"; cancel uses
		// "order_str" instead.
		map.put("order",refund_order);
		map.put("apptoken",token);
		Log.i("model", "order_id:"+refund_order+" 版本号:"+ConstantUtill.VERSION);
		// The raw map goes through PostObjectRequest.paramsmap, and the returned map is what the
		// request is given.
		Map<String,String> paramsmap=PostObjectRequest.paramsmap(map);
		// No reference to the request is kept; replies arrive only through the listener below.
		new PostObjectRequest(ConstantUtill.REFUND, paramsmap,Datanewpost.class,queue, new PostObjectRequest.ResponseListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showShortToast("网络连接失败,请稍后再试");
			}

			@Override
			public void onResponse(Object response) {
				// The reply is unwrapped in two steps. PostObjectRequest.check runs on the data
				// string, then PostObjectRequest.data yields the JSON parsed into Datadefund. When
				// check is false, nothing is shown.
				Datanewpost  datefund= (Datanewpost)response;
				String data = datefund.getData();
				Log.i("model", "data:"+data);
				try {
					boolean check=PostObjectRequest.check(data);
					Log.i("model", "check:"+check);
					if(check){
						String data1 = PostObjectRequest.data(data);
						Log.i("model", "data1:"+data1);
						Gson gson=new Gson();
						Datadefund datadefund=gson.fromJson(data1, Datadefund.class);
						int errcode = datadefund.getErrcode();
						// Errcode 0 means success. Any other code shows the errmsg as a toast and
						// does not reload.
						if (errcode==0){

							// The cast relies on the constructor having received an Activity.
							OneButtonDialog owoButtonDialog=new OneButtonDialog((Activity) context);
							owoButtonDialog.setSure("确定");
							owoButtonDialog.setContext("申请成功");
							owoButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
								@Override
								public void onClickSure(View view) {
									// Reloading waits until the user confirms the dialog.
									paylistener.reLoad();
								}
							});
							owoButtonDialog.show();
						}else{
							ToastUtils.showShortToast(datadefund.getErrmsg());
						}
					}
				} catch (Exception e) {
					// Parse failures are only printed; the user sees no message.
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 取消订单
	 */

	private void getundoorder(String order_id) throws Exception{
		// Uses the same token lookup and reply unwrapping as getrefund, with the cancel endpoint,
		// the key "order_str" and DatacancelOrder as the parsed type.
		SharedPreferences sp =context.getSharedPreferences("frist_pref",Context.MODE_PRIVATE);
		String token=sp.getString("token","");
		Map<String,String> map=new HashMap<String,String>();
		map.put("version", ConstantUtill.VERSION);
		map.put("order_str",order_id);
		map.put("apptoken",token);
		Map<String, String> paramsmap = PostObjectRequest.paramsmap(map);
		new PostObjectRequest(ConstantUtill.cancelOrder,paramsmap,Datanewpost.class,queue,
				new PostObjectRequest.ResponseListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtils.showShortToast("网络连接失败,请稍后再试");
					}

					@Override
					public void onResponse(Object response) {
						Datanewpost dataaddaddress = (Datanewpost) response;
						String data = dataaddaddress.getData();
						Log.i("model", "data:" + data);
						try {
							boolean check = PostObjectRequest.check(data);
							Log.i("model", "check:" + check);
							if (check) {
								String data1 = PostObjectRequest.data(data);
								Log.i("model", "data1:" + data1);
								Gson gson =new Gson();
								DatacancelOrder datacancelOrder = gson.fromJson(data1, DatacancelOrder.class);
								int errcode = datacancelOrder.getErrcode();

								if (errcode == 0){
									OneButtonDialog owoButtonDialog=new OneButtonDialog((Activity) context);
									owoButtonDialog.setSure("确定");
									owoButtonDialog.setContext("取消成功");
									owoButtonDialog.setOnclick(new OneButtonDialog.OneButtonDialogOnclick() {
										@Override
										public void onClickSure(View view) {
											paylistener.reLoad();

										}
									});
									owoButtonDialog.show();
								}else{
									ToastUtils.showShortToast(datacancelOrder.getErrmsg());
									// Unlike a failed refund, a rejected cancel still calls reLoad
									// right away, without a dialog.
									paylistener.reLoad();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

		/**
		 * The adapter's only callback to its host, used after a confirmed success dialog and after
		 * a rejected cancel.
		 */
		public interface Paylistener{
		void reLoad();
	}
	
	/**
	 * Cached child views of one row, created once per inflated view and reused through the view's
	 * tag.
	 */
	private static class HolderView {

		private TextView time;

		private TextView wait_state;    //订单状态
		private TextView num;   //共计件数
		private TextView price;         //总额
		private Button look;

		private Button btn_container;
		private ImageView type;
		private ImageView image_one;
		private ImageView image_two;
		private ImageView image_three;
		private ImageView banjia;
		private RelativeLayout dianji;
		private TextView undo;

		private TextView tv_order_name;
		private TextView tv_order_standard;
		private TextView tv_order_money;
		private TextView tv_order_num;


	}

}
