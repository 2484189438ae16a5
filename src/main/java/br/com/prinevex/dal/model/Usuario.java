/*
 * User with an id set only by the Usuario(Long) constructor and a settable username; the
 * no-argument constructor leaves the id null for good.
 */
package br.com.prinevex.dal.model;

public class Usuario {

	private Long id;
	private String username;

	public Usuario() {
	}

	public Usuario(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "Usuario [id=" + id + ", username=" + username + "]";
	}
}
