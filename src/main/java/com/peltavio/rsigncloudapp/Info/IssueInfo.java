package com.peltavio.rsigncloudapp.Info;

/**
 * Element type of the issue list the certificate application presenters are given (kept empty:
 * nothing fills or reads it).
 */
public class IssueInfo {
}
