package gogo.wps.bean;

// only a field type in GoodslistActivity
public class Datagoodslist {
}
