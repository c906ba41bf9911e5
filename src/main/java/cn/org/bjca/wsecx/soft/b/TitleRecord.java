package cn.org.bjca.wsecx.soft.b;

/**
 * One row of a RecordStore table: its type text and its record blob.
 */
class TitleRecord {

	private String type;

	private byte[] record;

	public TitleRecord(String type, byte[] record) {
		this.type = type;
		this.record = record;
	}

	public String getType() {
		return type;
	}

	public byte[] getRecord() {
		return record;
	}

}
