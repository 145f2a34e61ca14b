/*
 * Starts out empty and is filled by setters: a user id and a list of phone book entries, each
 * entry in turn filled by its own setters.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Phone book match request (im/im_newFriends.do).
 */
public class WkSubmitNewFriendsInfo {
	
	private int userId;
	
	private List<WkPhoneBook> phoneBook;
	
	public WkSubmitNewFriendsInfo() {
		super();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * The list is stored by reference, so entries added to it later become part of the request.
	 */
	public void setPhoneBook(List<WkPhoneBook> phoneBook) {
		this.phoneBook = phoneBook;
	}

	/**
	 * One phone book entry: a contact name and phone number.
	 */
	public static class WkPhoneBook {
		
		private String name;
		
		private String phone;

		public void setName(String name) {
			this.name = name;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}

}
