/*
 * Carries the search filters for problem feedback queries on top of the ProblemFeedBack entity
 * fields: a quick-search key, batch, department, major and class ids, a halfway batch id, a school
 * year and a feedback-time condition. Controllers bind it from request parameters, and the service
 * passes it to the mapper as the query object. Equality and hashing combine the inherited result
 * with every field declared here, while toString prints only these fields.
 */
package com.drarara.halfway.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.halfway.entity.ProblemFeedBack;

import io.swagger.annotations.ApiModelProperty;

public class ProblemFeedBackDTO extends ProblemFeedBack {

	/**
	 * Free-text search value; before paging, the service rewrites a non-blank value in place as a
	 * LIKE pattern, so a DTO reused after that call already holds the % marks.
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	public String getQueryKey() {
		return queryKey;
	}

	/**
	 * Overrides the inherited accessor to read the batchId declared in this class, and together
	 * with the overriding setter below, the value stays in this subclass's field.
	 */
	@Override
	public Long getBatchId() {
		return batchId;
	}

	public Long getDeptId() {
		return deptId;
	}

	public Long getMajorId() {
		return majorId;
	}

	public Long getClassId() {
		return classId;
	}

	public Long getHalfwayBatchId() {
		return halfwayBatchId;
	}

	public String getBatchSchoolYear() {
		return batchSchoolYear;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	/**
	 * The four id fields with these annotations are written to JSON as strings through
	 * ToStringSerializer, so clients that read numbers as doubles keep every digit of a long id; a
	 * null value goes to BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
	private Long batchId;
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
	private Long classId;
	/**
	 * Unlike the ids above, this one has no serializer annotation and is written as a plain JSON
	 * number.
	 */
	@ApiModelProperty(value = "批次id")
	private Long halfwayBatchId;
	@ApiModelProperty(value = "学年")
	private String batchSchoolYear;
	@ApiModelProperty(value = "反馈时间查询条件")
	private String createTimeStr;

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	@Override
	public void setBatchId(Long batchId) {
		this.batchId = batchId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public void setMajorId(Long majorId) {
		this.majorId = majorId;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
	}

	public void setHalfwayBatchId(Long halfwayBatchId) {
		this.halfwayBatchId = halfwayBatchId;
	}

	public void setBatchSchoolYear(String batchSchoolYear) {
		this.batchSchoolYear = batchSchoolYear;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	/**
	 * Only the fields declared here appear; inherited entity fields such as id or studentId are
	 * left out of the text.
	 */
	@Override
	public String toString() {
		return "ProblemFeedBackDTO(queryKey=" + this.getQueryKey() + ", batchId=" + this.getBatchId() + ", deptId=" + this.getDeptId() + ", majorId=" + this.getMajorId() + ", classId=" + this.getClassId() + ", halfwayBatchId=" + this.getHalfwayBatchId() + ", batchSchoolYear=" + this.getBatchSchoolYear() + ", createTimeStr=" + this.getCreateTimeStr() + ")";
	}

	/**
	 * Two DTOs are equal only when the inherited equals agrees and every field declared here
	 * matches, with two nulls counting as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ProblemFeedBackDTO)) return false;
		ProblemFeedBackDTO other = (ProblemFeedBackDTO) o;
		// Through canEqual, a subclass that overrides it can refuse equality, which keeps the
		// comparison symmetric across the class hierarchy.
		if (!other.canEqual(this)) return false;
		if (!super.equals(o)) return false;
		Object this$batchId = this.getBatchId();
		Object other$batchId = other.getBatchId();
		if (this$batchId == null ? other$batchId != null : !this$batchId.equals(other$batchId)) return false;
		Object this$deptId = this.getDeptId();
		Object other$deptId = other.getDeptId();
		if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) return false;
		Object this$majorId = this.getMajorId();
		Object other$majorId = other.getMajorId();
		if (this$majorId == null ? other$majorId != null : !this$majorId.equals(other$majorId)) return false;
		Object this$classId = this.getClassId();
		Object other$classId = other.getClassId();
		if (this$classId == null ? other$classId != null : !this$classId.equals(other$classId)) return false;
		Object this$halfwayBatchId = this.getHalfwayBatchId();
		Object other$halfwayBatchId = other.getHalfwayBatchId();
		if (this$halfwayBatchId == null ? other$halfwayBatchId != null : !this$halfwayBatchId.equals(other$halfwayBatchId))
			return false;
		Object this$queryKey = this.getQueryKey();
		Object other$queryKey = other.getQueryKey();
		if (this$queryKey == null ? other$queryKey != null : !this$queryKey.equals(other$queryKey)) return false;
		Object this$batchSchoolYear = this.getBatchSchoolYear();
		Object other$batchSchoolYear = other.getBatchSchoolYear();
		if (this$batchSchoolYear == null ? other$batchSchoolYear != null : !this$batchSchoolYear.equals(other$batchSchoolYear))
			return false;
		Object this$createTimeStr = this.getCreateTimeStr();
		Object other$createTimeStr = other.getCreateTimeStr();
		if (this$createTimeStr == null ? other$createTimeStr != null : !this$createTimeStr.equals(other$createTimeStr))
			return false;
		return true;
	}

	/**
	 * Accepts any ProblemFeedBackDTO, including subclasses, which is what equals checks through
	 * other.canEqual(this).
	 */
	@Override
	protected boolean canEqual(Object other) {
		return other instanceof ProblemFeedBackDTO;
	}

	@Override
	public int hashCode() {
		int PRIME = 59;
		// Starting from the inherited hash keeps hashCode consistent with equals, which also
		// requires super.equals to match.
		int result = super.hashCode();
		Object $batchId = this.getBatchId();
		// Each field folds in as result*59 plus its hash, or plus 43 when null; for a super hash
		// of 1 and a null batchId, this step gives 1*59+43 = 102.
		result = result * PRIME + ($batchId == null ? 43 : $batchId.hashCode());
		Object $deptId = this.getDeptId();
		result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
		Object $majorId = this.getMajorId();
		result = result * PRIME + ($majorId == null ? 43 : $majorId.hashCode());
		Object $classId = this.getClassId();
		result = result * PRIME + ($classId == null ? 43 : $classId.hashCode());
		Object $halfwayBatchId = this.getHalfwayBatchId();
		result = result * PRIME + ($halfwayBatchId == null ? 43 : $halfwayBatchId.hashCode());
		Object $queryKey = this.getQueryKey();
		result = result * PRIME + ($queryKey == null ? 43 : $queryKey.hashCode());
		Object $batchSchoolYear = this.getBatchSchoolYear();
		result = result * PRIME + ($batchSchoolYear == null ? 43 : $batchSchoolYear.hashCode());
		Object $createTimeStr = this.getCreateTimeStr();
		result = result * PRIME + ($createTimeStr == null ? 43 : $createTimeStr.hashCode());
		return result;
	}


}
