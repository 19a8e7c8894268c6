package com.zalmedor.HangshangSchool.net.model;

// The answer of sign-in and of a password change; sign-in puts the UserInfo in commobj.
public class LoginResponse extends BaseNetResponse {
}
