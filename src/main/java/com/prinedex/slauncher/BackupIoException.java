package com.prinedex.slauncher;

/**
 * 백업/복원작업 중 I/O Operation 에 관한 예외 클래스
 *
 */
class BackupIoException extends RuntimeException {
	private static final long serialVersionUID = 5554577194132801321L;

	public BackupIoException(Exception ex) {
		super(ex);
	}
}
