/*
 * Base for response entities: a public msg text and an rs code, both null until assigned.
 */
package com.soldator.entity;

import java.io.Serializable;

public class Result implements Serializable {

	private static final long serialVersionUID = 6298976385983467084L;
	public String msg;
	public Integer rs;
}
