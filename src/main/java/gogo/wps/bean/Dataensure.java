package gogo.wps.bean;

// only used as a field type
public class Dataensure {
}
