/*
 * Holds one device position report: battery level, cell identifiers, GPS quality and timing as
 * ints, and position, heading and speed as strings. Coordinates are kept as text that may carry N
 * or E letters. getConverterLatLon parses them to doubles and converts the GPS point into the
 * Baidu map's coordinate system. A map Marker can be attached to the report through setMarker.
 */
package com.soldator.entity;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.Serializable;

public class DeviceGetGpsDataEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = -7040626298928804086L;

	/**
	 * Numeric fields default to 0 and text fields to "", so an unfilled report reads as zeros and
	 * empty strings rather than nulls.
	 */
	private int electricity = 0;
	private int rs = 0;
	private int mcc = 0;
	private int mnc = 0;
	private int lac = 0;
	private int cellID = 0;
	private int gpsQuality = 0;
	private int calcTime = 0;
	/**
	 * Kept as text; the letters N and E are stripped before parsing, e.g. "113.95E" becomes
	 * 113.95.
	 */
	private String longitude = "";
	private String latitude = "";
	private int altitude = 0;
	private String directionOffSet = "";
	private String directionSpeed = "";
	private String addr="";

	private Marker marker = null;

	public int getElectricity() {
		return electricity;
	}

	public void setElectricity(int electricity) {
		this.electricity = electricity;
	}

	public int getRs() {
		return rs;
	}

	public void setRs(int rs) {
		this.rs = rs;
	}

	public int getMcc() {
		return mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public int getLac() {
		return lac;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public int getCellID() {
		return cellID;
	}

	public void setCellID(int cellID) {
		this.cellID = cellID;
	}

	public int getGpsQuality() {
		return gpsQuality;
	}

	public void setGpsQuality(int gpsQuality) {
		this.gpsQuality = gpsQuality;
	}

	public int getCalcTime() {
		return calcTime;
	}

	public void setCalcTime(int calcTime) {
		this.calcTime = calcTime;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getAltitude() {
		return altitude;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	public String getDirectionOffSet() {
		return directionOffSet;
	}

	public void setDirectionOffSet(String directionOffSet) {
		this.directionOffSet = directionOffSet;
	}

	public String getDirectionSpeed() {
		return directionSpeed;
	}

	public void setDirectionSpeed(String directionSpeed) {
		this.directionSpeed = directionSpeed;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
	
	/**
	 * Falls back to 0 when parsing fails, e.g. for "" or for a value carrying W or S. It prints
	 * the stack trace instead of throwing.
	 */
	private double getLongitude_ex() {
		double Lon1 = 0;
		try {
			Lon1 = Double.parseDouble(getLongitude().replace("N", "")
					.replace("E", ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return Lon1;
	}
	
	/**
	 * Parses the same way as the longitude helper, also stripping both N and E, but is public.
	 */
	public double getLatitude_ex() {
		double Lat1 = 0;
		try {
			Lat1 = Double.parseDouble(getLatitude().replace("N", "")
					.replace("E", ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return Lat1;
	}
	
	/**
	 * Builds the LatLng latitude-first and converts it from GPS coordinates with the Baidu
	 * CoordinateConverter. If either string fails to parse, 0 is used for that axis, so an empty
	 * report converts the point 0,0.
	 */
	public LatLng getConverterLatLon() {
		double Lon1 = getLongitude_ex();
		double Lat1 = getLatitude_ex();
		LatLng gpsLatLng = new LatLng(Lat1, Lon1);
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(gpsLatLng);
		return converter.convert();
	}

	/**
	 * Map marker tied to this report; null until setMarker runs.
	 */
	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}
	/**
	 * Joins the raw strings latitude-first and keeps any N or E letters, e.g. "22.54N,113.95E".
	 */
	public String getGoogleReverseString() {
		return getLatitude()+ ","+getLongitude();
	}

}
