package gogo.wps.bean;

// only the type of an unused field in RegisterActivity
public class DataGetcodeLogin {
}
