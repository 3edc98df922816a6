package gogo.wps.bean;

// only the type of an unused field in RegisterActivity (the reply is parsed as newbean.DataRegister)
public class DataRegister {
}
