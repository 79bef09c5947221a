/*
 * Carries id, type, agent, name, level, content, groupId, title and parentName, plus a nested list
 * of the same type, on top of BaseInfoModel. compareTo orders entries by the int level alone, so a
 * list passed to Collections.sort comes out by level and keeps its input order among equal levels.
 * Sorting an outer list leaves each listNormalQuestions untouched; every nested list has to be
 * sorted on its own.
 */
package com.elrara.call.server.model;

import java.util.List;

/**
 * A question group (with its articles in listNormalQuestions) or a single article. Sorted by
 * level, ascending.
 */
public class NormalQuestionInfoModel extends BaseInfoModel implements Comparable<NormalQuestionInfoModel> {

	private static final long serialVersionUID = -3797346005734707978L;

	private int id;
	private int type;
	private String agent;
	private String name;
	private int level;
	private String content;
	private int groupId;
	private String title;
	private String parentName;
	private List<NormalQuestionInfoModel> listNormalQuestions;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List<NormalQuestionInfoModel> getListNormalQuestions() {
		return listNormalQuestions;
	}

	public void setListNormalQuestions(List<NormalQuestionInfoModel> listNormalQuestions) {
		this.listNormalQuestions = listNormalQuestions;
	}

	@Override
	public int compareTo(NormalQuestionInfoModel another) {
		// Returns -1, 0 or 1 from comparisons instead of subtracting, so extreme levels cannot
		// overflow. Example: level 2 against level 5 gives -1.
		return level < another.level ? -1 : (level == another.level ? 0 : 1);
	}

}
