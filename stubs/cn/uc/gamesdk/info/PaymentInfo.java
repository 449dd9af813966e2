/*
 * Stand-in for the channel SDK's payment order; the sign-in and billing service is not rebuilt.
 */
package cn.uc.gamesdk.info;

public class PaymentInfo {

	private String customInfo;
	private String roleId;
	private String roleName;
	private String grade;
	private float amount;
	private String transactionNumCP;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	public String getTransactionNumCP() {
		return transactionNumCP;
	}

	@Override
	public String toString() {
		return "order " + transactionNumCP + " of " + amount + " for role " + roleId + " " + roleName
				+ " grade " + grade + " (" + customInfo + ")";
	}
}
