package gogo.wps.bean;

/** Only the type of an unused field of MipcaActivityCapture. */
public class Datacheck {
}
