/*
 * Plain data holder for one multiple-choice question: question text, solution, option texts A to
 * E, answer, set, id and an int i. The public no-argument constructor plus getter/setter pairs let
 * reflection-based mappers such as Firebase's getValue(Class) fill it; the two full constructors
 * serve direct creation.
 */
package com.dravalix.acad.Quizzer;

public class QuestionModel {
    private String question;
    private String solution;
    private String set;
    private String id;
    private String A, B, C, D, E;
    private int i;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    public String getB() {
        return B;
    }

    public void setB(String b) {
        B = b;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Declared after its accessors; field order has no effect in Java.
     */
    private String answer;

    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getE() {
        return E;
    }

    public void setE(String e) {
        E = e;
    }

    /**
     * Includes option E and leaves i at 0.
     */
    public QuestionModel(String id, String question, String solution, String a, String b, String c, String d, String e, String answer, String set) {
        this.id = id;
        this.question = question;
        this.solution = solution;
        A = a;
        B = b;
        C = c;
        D = d;
        E = e;
        this.answer = answer;
        this.set = set;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    /**
     * Has no E parameter, so E stays null; it differs from the other constructor by its last
     * parameter type (int i versus String set), which keeps the two overloads distinct.
     */
    public QuestionModel(String id, String question, String solution, String a, String b, String c, String d, String answer, String set, int i) {
        this.id = id;
        this.question = question;
        this.solution = solution;
        A = a;
        B = b;
        C = c;
        D = d;
        this.i = i;
        this.answer = answer;
        this.set = set;
    }

    /**
     * Leaves every String null and i at 0 until setters run.
     */
    public QuestionModel() {
    }


    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}
