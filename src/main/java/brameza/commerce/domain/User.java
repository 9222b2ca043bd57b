/*
 * Local User row that adds an Age text field to the BaseModel columns.
 */
package brameza.commerce.domain;

import brameza.core.domain.BaseModel;

/**
 * Row of the local User table: ID, Name and CreateTime from BaseModel, plus Age.
 */
public class User extends BaseModel {
	private String Age;

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}
}
