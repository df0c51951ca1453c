/*
 * Server answer whose value parses as an Employee.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.bean.Employee;

public class ServerEmployee extends ServerResult<Employee> {
}
