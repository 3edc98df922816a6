package gogo.wps.bean.newbean;

// only the type of an unused field in ReimburseLookActivity
public class DatareimBean {
}
